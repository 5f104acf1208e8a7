/*
 * Pairs a remote zone fetch with locally stored zones: fetchZone returns the server result, and
 * saveZones replaces the stored set that zones and getZone read.
 */
package repository

import androidx.lifecycle.LiveData
import api.ParticipantApi
import app.data.BaseRepository
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.SaferZone
import com.velrolio.participants.models.remote.ZoneResultData

class ZoneRepository(private val database: Database, val remoteService: ParticipantApi) : BaseRepository() {

    suspend fun fetchZone(id: Int): DataResult<ZoneResultData> {
        return safeApiCall { remoteService.getSafeZones(id) }
    }

    /**
     * Calls getAllZones on every access rather than caching one LiveData.
     */
    val zones: LiveData<List<SaferZone>>
        get() = database.saferZoneDao.getAllZones()

    fun getZone(id: Int): LiveData<SaferZone> {
        return database.saferZoneDao.getZoneById(id)
    }

    fun saveZones(saferZones: List<SaferZone>) {
        database.saferZoneDao.replaceAll(saferZones)
    }
}
