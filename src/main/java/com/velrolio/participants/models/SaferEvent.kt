/*
 * Describes an event that Gson reads from JSON and Room caches in the saferevent table. It covers
 * the event's name and picture, address and coordinates, start and end times, opening hours and
 * opening status. id, starts_at and ends_at are the only fields without a Kotlin default.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Coordinates and timestamps stay strings that callers must parse. description, latitude and
 * longitude have no SerializedName, so Gson matches them by property name.
 * exceptional_close_message reads the differently spelled key exceptional_closing_message.
 */
@Entity(tableName = "saferevent")
class SaferEvent(@PrimaryKey @SerializedName("id") val id: Int,
                 @SerializedName("name") val name: String = "",
                 @SerializedName("picture_url") val picture_url: String? = null,
                 val description: String? = null,
                 @SerializedName("plan_url") val plan_url: String? = null,
                 @SerializedName("event_type") val event_type: String? = null,
                 @SerializedName("address_line1") val address_line1: String? = null,
                 @SerializedName("address_line2") val address_line2: String? = null,
                 @SerializedName("postal_code") val postal_code: String? = null,
                 @SerializedName("city") val city: String? = null,
                 val latitude: String? = null,
                 val longitude: String? = null,
                 @SerializedName("manager_phone") val manager_phone: String? = null,
                 @SerializedName("starts_at") val starts_at: String,
                 @SerializedName("ends_at") val ends_at: String,
                 @SerializedName("opening_hours") val opening_hours: OpeningHours? = null,
                 @SerializedName("opening_status") val opening_status: String? = null,
                 @SerializedName("exceptional_closing_message") val exceptional_close_message: String? = null)
