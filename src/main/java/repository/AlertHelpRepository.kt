package repository

import api.ParticipantApi
import app.data.BaseRepository
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.remote.AlertHelpRequestData
import com.velrolio.participants.models.remote.AlertHelpRequestReceivedData

/**
 * Each method wraps one ParticipantApi call in safeApiCall, so callers get a DataResult of
 * AlertHelpRequestReceivedData instead of the raw call.
 */
class AlertHelpRepository(val remoteService: ParticipantApi) : BaseRepository() {

    suspend fun requestAlertHelp(data: AlertHelpRequestData) : DataResult<AlertHelpRequestReceivedData> =
            safeApiCall { remoteService.createHelpRequest(data) }

    suspend fun updateAlertHelp(data: AlertHelpRequestData) : DataResult<AlertHelpRequestReceivedData> =
            safeApiCall { remoteService.updateHelpRequest(data) }

    suspend fun cancelAlertHelp() : DataResult<AlertHelpRequestReceivedData> =
            safeApiCall { remoteService.deleteHelpRequest() }

}
