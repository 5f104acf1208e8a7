/*
 * Wraps the help-alert repository calls for requesting, updating and cancelling an alert in
 * LiveData of DataResult. Request and cancel hand the repository call to networkResult as its
 * first block, while update builds its own liveData instead.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.data.networkResult
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.remote.AlertHelpRequestData
import com.velrolio.participants.models.remote.AlertHelpRequestReceivedData
import kotlinx.coroutines.Dispatchers
import repository.AlertHelpRepository

/**
 * Both requestAlertHelp and cancelAlertHelp pass print as the second block, so this view model
 * keeps no alert state between calls.
 */
class AlertViewModel(val repository: AlertHelpRepository) : ViewModel() {

    /**
     * Each invocation sends alertData to the repository again, and nothing here skips a repeated
     * request.
     */
    fun requestAlertHelp(alertData: AlertHelpRequestData): LiveData<DataResult<AlertHelpRequestReceivedData>> =
        networkResult({
            repository.requestAlertHelp(alertData)
        }, {
            print(it)
        },
            0
        )

    /**
     * liveData starts this block once an observer is active, runs it on Dispatchers.IO, and emits
     * the repository's DataResult without going through networkResult.
     */
    fun updateAlertHelp(alertData: AlertHelpRequestData): LiveData<DataResult<AlertHelpRequestReceivedData>> = liveData(
        Dispatchers.IO) {
        val data = repository.updateAlertHelp(alertData)

        emit(data)
    }

    fun cancelAlertHelp(): LiveData<DataResult<AlertHelpRequestReceivedData>> =
        networkResult({
            repository.cancelAlertHelp()
        }, {
            print(it)
        },
            0
        )


}
