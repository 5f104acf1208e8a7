/*
 * Orders chat messages by ascending createdAt, which ChatViewModel uses to sort fetched messages.
 */
package app.viewmodel

import com.velrolio.participants.models.ChatMessage

class ChatMessageComparator : Comparator<ChatMessage> {
    override fun compare(o1: ChatMessage, o2: ChatMessage): Int = compareValues(o1.createdAt, o2.createdAt)
}
