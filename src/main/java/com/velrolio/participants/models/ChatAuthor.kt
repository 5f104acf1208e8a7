/*
 * Chat author model. Gson maps the JSON keys id, type, full_name, picture_url and is_me onto these
 * Kotlin property names.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

data class ChatAuthor (
    @SerializedName("id")
    val authorId: String,

    @SerializedName("type")
    val type:String,

    @SerializedName("full_name")
    val fullName: String,

    @SerializedName("picture_url")
    val pictureUrl:String,

    @SerializedName ("is_me")
    val isMe : Boolean
)
