/*
 * Gives repositories one wrapper that runs a suspending Retrofit call and turns any outcome into a
 * DataResult: a successful non-null body becomes success, everything else becomes an error message
 * built by networkError.
 */
package app.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.remote.ErrorResponse
import retrofit2.Response

abstract class BaseRepository {
    private fun <T> networkError(errorMessage: String): DataResult<T> {
        return DataResult.error("Network call has failed for a following reason: $errorMessage")
    }

    // Runs the call and wraps its body, or the server's error details, into a DataResult
    protected suspend fun <T> safeApiCall(call: suspend () -> Response<T>?): DataResult<out T> {

        try {
            // A null Response throws here and is caught below, so it becomes an error result
            // rather than a crash.
            val response = call()!!
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return DataResult.success(body,"")
                }
            } else {
                response.errorBody()?.let {
                    val errorMsgObj: ErrorResponse? = Gson().fromJson(
                        it.charStream(),
                        object : TypeToken<ErrorResponse>() {}.type
                    )
                    return networkError(" ${response.code()} ${response.message()} ${errorMsgObj?.error_data}")
                }
            }

            // Reached for a successful response with a null body, or an error response without an
            // error body.
            return networkError(" ${response.code()} ${response.message()}")
        } catch (e: Exception) {
            return networkError(e.message ?: e.toString())
        }

    }

}
