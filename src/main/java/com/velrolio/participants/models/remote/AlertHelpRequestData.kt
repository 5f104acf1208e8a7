package com.velrolio.participants.models.remote

import com.google.gson.annotations.SerializedName

/**
 * Help request body: the alert level, where the participant is and, once chosen, the zone.
 */
data class AlertHelpRequestData(
        @SerializedName("level") val level: Int,
        @SerializedName("latitude") val latitude: Double? = null,
        @SerializedName("longitude") val longitude: Double? = null,
        @SerializedName("zone_id") val zone_id: Int? = null
)
