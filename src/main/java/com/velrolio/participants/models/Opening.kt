/*
 * Holds one opening interval's start and end as unparsed strings.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class Opening (
        @SerializedName("start") val start:String = "",
        @SerializedName("end") val end:String = ""
)
