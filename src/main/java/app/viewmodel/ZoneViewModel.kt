package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.SaferZone
import app.data.cachedResult
import repository.ZoneRepository

/**
 * Keeps no state of its own; every call is passed to zoneRepository.
 */
class ZoneViewModel(val zoneRepository: ZoneRepository) : ViewModel() {

  // Serves zones from the local store, fetches them from the network and saves the result locally
  fun loadZones(eventId: Int): LiveData<DataResult<List<SaferZone>>> = cachedResult(
      { zoneRepository.zones },
      { zoneRepository.fetchZone(eventId) },
      { zoneRepository.saveZones(it.saferZones) },
      0
  )

  /**
   * Goes straight to the repository; unlike loadZones, this starts no network fetch and saves
   * nothing.
   */
  fun getSaferZone(zoneId: Int): LiveData<SaferZone> = zoneRepository.getZone(zoneId)

}
