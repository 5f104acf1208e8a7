/*
 * Describes a partner with a link and picture, read from JSON and stored by Room in the
 * saferpartner table, keyed by name.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "saferpartner")
class SaferPartner (@PrimaryKey
                    val name:String,
                    val url:String,
                    @SerializedName("picture_url") val picture_url:String)
