/*
 * Groups per-day opening hours over a date range whose end date may be null.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class OpeningHours(
        @SerializedName("from_date") val from_date:String = "",
        @SerializedName("to_date") val to_date:String?,
        @SerializedName("hours") val hours:List<Hours>?
)
