/*
 * Shows chat messages in a RecyclerView, one row per message, each inflated from a single layout
 * and filled by ChatMessageViewHolder.
 */
package chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrolio.participants.R
import com.velrolio.participants.models.ChatMessage

/**
 * Adapter for a [ChatMessage]
 */
class ChatAdapter : RecyclerView.Adapter<ChatMessageViewHolder>() {

    /**
     * Empty until setMessages is called.
     */
    private var messages: List<ChatMessage> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
        return ChatMessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChatMessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * A null list keeps the current messages but still redraws every row; otherwise the given list
     * is stored by reference.
     */
    fun setMessages(messages: List<ChatMessage>?) {
        if (messages != null) this.messages = messages
        notifyDataSetChanged()
    }
}
