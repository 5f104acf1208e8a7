/*
 * Holds one day's opening intervals; the list of openings may be null.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class Hours (
        @SerializedName("day") val day:String = "",
        @SerializedName("openings") val openings:List<Opening>?
)
