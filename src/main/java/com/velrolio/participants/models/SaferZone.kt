/*
 * Describes a zone with a name, a description and an optional picture, stored by Room in the
 * saferzone table keyed by id; imageUrl reads the JSON key picture_url.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "saferzone")
class SaferZone(@SerializedName("id") @PrimaryKey val id: Int,
                val name: String,
                val description: String,
                @SerializedName("picture_url") val imageUrl:String?)
