/*
 * Fills one reusable chat row. bind stores the message, then shows either the user's own bubble or
 * another author's bubble by toggling two layouts. Rows are recycled, so each branch hides the
 * other layout and sets its own text on every bind.
 */
package chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velrolio.participants.R
import com.velrolio.participants.models.ChatMessage

/**
 * A Holder for [ChatMessage]
 */
class ChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val otherLayout: ConstraintLayout = itemView.findViewById(R.id.layout_is_other)
    private val meLayout: ConstraintLayout = itemView.findViewById(R.id.layout_is_me)
    private val meMessage: TextView = itemView.findViewById(R.id.is_me_message)
    private val otherMessage: TextView = itemView.findViewById(R.id.is_other_message)
    private val otherName: TextView = itemView.findViewById(R.id.is_other_name)
    private val authorAvatar: ImageView = itemView.findViewById(R.id.author_avatar)
    /**
     * Set by bind; showMyMessage and showOtherMessage dereference it with !!, so they must only
     * run after bind.
     */
    private var chatMessage: ChatMessage? = null

    /**
     * Bind method for a [ChatMessage]
     * @param chatMessage A [ChatMessage] to bind
     */
    fun bind(chatMessage: ChatMessage) {
        this.chatMessage = chatMessage

        if (chatMessage.author.isMe) {
            showMyMessage()
        } else {
            showOtherMessage()
        }
    }

    fun showMyMessage() {
        otherLayout.visibility = View.GONE
        meLayout.visibility = View.VISIBLE

        meMessage.text = (chatMessage!!.message)
    }

    fun showOtherMessage() {
        meLayout.visibility = View.GONE
        otherLayout.visibility = View.VISIBLE

        otherMessage.text = chatMessage!!.message

        // Only the exact type "manager" gets the localized label after the name, giving
        // "<fullName> (<label>)".
        if (chatMessage!!.author.type == "manager") {
            otherName.text = ((chatMessage!!.author.fullName) + " (" + itemView.context.resources.getString(R.string.chat_manager) + ')')
        } else {
            otherName.text = (chatMessage!!.author.fullName)
        }

        // The avatar is loaded asynchronously and cropped to a circle; own messages load no
        // avatar.
        Glide.with(itemView.context)
                .load(chatMessage!!.author.pictureUrl)
                .circleCrop()
                .into(authorAvatar)
    }
}
