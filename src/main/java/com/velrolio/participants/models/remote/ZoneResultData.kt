/*
 * Gson wrapper mapping the response's "safe_zones" array to SaferZone objects.
 */
package com.velrolio.participants.models.remote

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferZone

data class ZoneResultData(@SerializedName("safe_zones") val saferZones: List<SaferZone>)
