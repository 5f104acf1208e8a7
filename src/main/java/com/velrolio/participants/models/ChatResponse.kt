/*
 * Wraps a list of chat messages together with an idle and an active refresh rate.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

data class ChatResponse(
        @SerializedName("refresh_rate_idle") val refreshRateIdle: Int,
        @SerializedName("refresh_rate") val refreshRate: Int,
        @SerializedName("messages") val messages: List<ChatMessage>
)
