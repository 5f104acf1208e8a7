/*
 * Keeps a ParticipantApi for BaseRepository calls; database is accepted but not stored.
 */
package repository

import api.ParticipantApi
import app.data.BaseRepository
import com.velrolio.participants.data.local.Database

class SyncRepository(database: Database, private val remoteService: ParticipantApi) : BaseRepository()
