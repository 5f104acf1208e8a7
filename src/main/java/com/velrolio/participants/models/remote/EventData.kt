/*
 * Gson wrapper unpacking the response's "events" array into SaferEvent objects.
 */
package com.velrolio.participants.models.remote

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferEvent

data class EventData(@SerializedName("events") val saferEvents: List<SaferEvent>)
