/*
 * Defines a chat message that Gson reads from JSON and Room stores in the chat_messages table.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Rows are keyed by the JSON id, held as chatId; requestId reads the key help_request_id and may
 * be null.
 */
@Entity(tableName = "chat_messages")
data class ChatMessage(
        @PrimaryKey @SerializedName("id") val chatId: Long,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("help_request_id") val requestId: Long? = null,
        @SerializedName("message") val message: String,
        @SerializedName("author") val author: ChatAuthor
)
