package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

/**
 * Plain acknowledgement of a call that returns no data of its own.
 */
data class ApiResponse(
        @SerializedName("message") val message: String?
)
