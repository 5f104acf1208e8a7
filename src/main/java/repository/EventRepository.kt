/*
 * Moves events between the server and the local store. fetchEvents returns the remote result
 * wrapped by safeApiCall, and saveEvents writes a list to saferEventDao. getEvents and getEvent
 * expose what is stored as LiveData.
 */
package repository

import api.ParticipantApi
import androidx.lifecycle.LiveData
import app.data.BaseRepository
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferEvent
import com.velrolio.participants.models.remote.EventData

class EventRepository(private val database: Database, val remoteService: ParticipantApi) : BaseRepository() {

    suspend fun fetchEvents() : DataResult<EventData> = safeApiCall { remoteService.getEvents() }

    fun getEvents() : LiveData<List<SaferEvent>> = database.saferEventDao.getAllEvents()

    /**
     * Holds null whenever no stored event has this id.
     */
    fun getEvent(id: Int) : LiveData<SaferEvent?> = database.saferEventDao.getEventById(id)

    fun saveEvents(saferEvents: List<SaferEvent>) {
        database.saferEventDao.insertAll(saferEvents)
    }

}
