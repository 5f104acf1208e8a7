/*
 * Serves events to the UI as LiveData by giving cachedResult a local read and a network fetch from
 * the event repository. Its save step writes fetched events back and sets upserted. Single events
 * are read by id straight from the repository.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.SaferEvent
import app.data.cachedResult
import repository.EventRepository

class EventViewModel constructor(val eventRepository: EventRepository) : ViewModel() {

    fun loadEvents(): LiveData<DataResult<List<SaferEvent>>> {
        return cachedResult(
            databaseQuery = { eventRepository.getEvents() },
            networkCall = { eventRepository.fetchEvents() },
            saveCallResult = { result -> result.saferEvents.let {
                // Logs each fetched event's name, joined by semicolons, and prints null for a null
                // entry or name.
                Log.e("EVENT_VIEW_MODEL", "We save events : " + it.joinToString(";"){it?.name ?: "null"})
                eventRepository.saveEvents(it)
                Log.e("EVENT_VIEW_MODEL", "Upsert")
                upserted = true
            } },
            mask = 0
        )
    }

    // Set once fetched events have been stored locally
    var upserted = false

    fun getEvent(id: Int): LiveData<SaferEvent?> {
        return eventRepository.getEvent(id)
    }
}
