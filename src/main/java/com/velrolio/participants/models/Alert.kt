/*
 * Data holder for one alert: who raised it, when it started, whether a map location exists, an
 * optional zone and its request status.
 */
package com.velrolio.participants.models

import java.util.Date

data class Alert(
    val id : Int,
    val username: String,
    val phone: String,
    val profileImage : String,
    val startedAt: Date,
    val hasMapLocation: Boolean,
    val saferZone: SaferZone?,
    val requestedFor: String,
    val request_status: String

    )
