/*
 * Names a partner category, keyed in Room by name, whose partners come from the JSON key partners.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "partnerCategory")
class PartnerCategory (
        @PrimaryKey val name:String,
        @SerializedName("partners") val saferPartners:List<SaferPartner>
)
