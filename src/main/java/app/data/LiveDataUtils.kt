/*
 * Builds LiveData streams of DataResult on the IO dispatcher. Both functions emit loading first,
 * then run the network call and pass successful data to the caller's save callback. cachedResult
 * ties the visible data to a database query, so saved data reaches observers through that query
 * rather than through a direct emit. networkResult emits the network result itself.
 */
package app.data

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.orhanobut.logger.Logger
import com.velrolio.participants.data.DataResult
import kotlinx.coroutines.Dispatchers

// Emits the locally stored data first, then refreshes it from the network
fun <T, A> cachedResult(
    databaseQuery: () -> LiveData<T>,
    networkCall: suspend () -> DataResult<A>,
    saveCallResult: suspend (A) -> Unit,
    mask:Int): LiveData<DataResult<T>> =
    liveData(Dispatchers.IO) {
        emit(DataResult.loading())
        val source = databaseQuery.invoke().map { DataResult.success(it,"isLocal") }
        // From here on, database changes, including rows written by saveCallResult, keep reaching
        // observers as success results tagged isLocal.
        emitSource(source)
        Logger.d(source)

            val responseStatus = networkCall.invoke()
            Logger.d(responseStatus)
            if (responseStatus.status == DataResult.ResultStatus.SUCCESS) {
                saveCallResult(responseStatus.data!!)
            } else if (responseStatus.status == DataResult.ResultStatus.ERROR) {
                // Only errors are emitted directly; any other status besides SUCCESS emits
                // nothing.
                emit(DataResult.error(responseStatus.message!!))
            }

    }

// Fetches from the network only, saving any returned data before emitting the result
fun <T> networkResult(
    networkCall: suspend () -> DataResult<T>,
    saveCallResult: suspend (T) -> Unit,
    mask:Int): LiveData<DataResult<T>> = liveData(Dispatchers.IO) {

    try {
        emit(DataResult.loading())
        val responseStatus = networkCall.invoke()
        Logger.d(responseStatus)
        val data = responseStatus.data
        Logger.d(data)
        if (responseStatus.status == DataResult.ResultStatus.SUCCESS && data != null) {
            Log.d("RESULT","data are: " + data)
            saveCallResult(data)
            Log.d("RESULT","status are: " + responseStatus)
            emit(responseStatus)
        } else if (responseStatus.status == DataResult.ResultStatus.ERROR) {
            Log.d("RESULT","data error are: " + data)
            if (data != null) {
                saveCallResult(data)
            }
            Log.d("RESULT","emit error : " + responseStatus.message)
            // The error carries any partial data, and a null message becomes an empty string.
            emit(DataResult.error(responseStatus.message ?: "", data))
        }
    } catch (e: Exception) {
        Log.d("RESULT",
            "This crashed for " + e.cause + ",\n " + e.stackTrace
        )
        // Exceptions from the call or the save callback end the stream with an error result.
        emit(DataResult.error(e.message ?: ""))
    }
}
