/*
 * Holds a value together with a SUCCESS, ERROR or LOADING status and an optional message, and the
 * companion factories pick the status so callers never set it by hand.
 */
package com.velrolio.participants.data

data class DataResult<out T>(val status: ResultStatus, val data: T?, val message: String?) {

    enum class ResultStatus { SUCCESS, ERROR, LOADING }

    companion object {
        fun <T> success(data: T, message: String) : DataResult<T> {
            return DataResult(ResultStatus.SUCCESS, data, message)
        }

        fun <T> error(message: String, data: T? = null) : DataResult<T> {
            return DataResult(ResultStatus.ERROR, data, message)
        }

        fun <T> loading(data: T? = null) : DataResult<T> {
            // A loading result always has a null message, and its data defaults to null.
            return DataResult(ResultStatus.LOADING, data, null)
        }
    }
}
