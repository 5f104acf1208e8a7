/*
 * Displays one SaferEvent in a list row and reports taps on that row. The views are looked up once
 * when the holder is constructed. Each time the adapter reuses the holder, bind fills those views
 * and stores the event, so the click listener set in init can pass it to onClick. Text lines that
 * end up empty are hidden, and the follow icon is hidden for the event whose name matches the
 * welcome_no_festival string. The eyes icon shows a symbol chosen from the event's opening status.
 */
package events

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.fromLabel
import com.bumptech.glide.Glide
import com.velrolio.participants.ParticipantStatus
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import com.velrolio.participants.models.SaferEvent

class EventViewHolder(itemView: View, private val onClick: (SaferEvent) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title_event)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle_event)
    private val addressView: TextView = itemView.findViewById(R.id.adress_event)
    private val imageView: ImageView = itemView.findViewById(R.id.image_event)
    private val eyesView: ImageView = itemView.findViewById(R.id.eyes)
    private val followView: ImageView = itemView.findViewById(R.id.follow)
    private var boundEvent: SaferEvent? = null

    init {
        itemView.setOnClickListener {
            // The event is read when the tap happens, so a recycled holder reports its current
            // row, and a tap before the first bind sends nothing.
            val saferEvent: SaferEvent? = boundEvent
            if (saferEvent != null) {
                onClick.invoke(saferEvent)
            }
        }
    }

    fun bind(saferEvent: SaferEvent) {
        boundEvent = saferEvent
        Glide.with(this.itemView.context).load(saferEvent.picture_url ?: "").placeholder(R.drawable.safer_placeholder).into(imageView)

        titleView.text = saferEvent.name
        subtitleView.text = saferEvent.address_line1 ?: ""
        // For example, postal_code "75001" with city "Paris" gives "75001, Paris", a postal code
        // alone gives "75001, ", and both null give "", which hides the view below.
        addressView.text = "" + (if (saferEvent.postal_code != null) saferEvent.postal_code + ", " else "") + (saferEvent.city
                ?: "")

        if (subtitleView.text == "")
            subtitleView.visibility = View.GONE
        else
            subtitleView.visibility = View.VISIBLE

        if (addressView.text == "")
            addressView.visibility = View.GONE
        else
            addressView.visibility = View.VISIBLE



        // A recycled holder may come from a row that hid the icons: show them again first.
        followView.visibility = View.VISIBLE
        eyesView.visibility = View.VISIBLE
        // If no context is available, the name is compared with null and the follow icon stays
        // visible.
        if(saferEvent.name == SaferLibrary.getContext()?.getString(R.string.welcome_no_festival)){
            followView.visibility = View.GONE
        }

        // binding Safer
        val openingStatus: String = saferEvent.opening_status ?: ""
        val status = fromLabel(openingStatus)

        // binding Safer
        when (status) {
            ParticipantStatus.OPEN -> eyesView.setBackgroundResource(R.drawable.symbol_safer)
            ParticipantStatus.CLOSE -> eyesView.setBackgroundResource(R.drawable.symbol_safer_close)
            ParticipantStatus.NOWATCH -> eyesView.setBackgroundResource(R.drawable.symbol_safer_none)
            else -> eyesView.visibility = View.GONE
        }
    }
}
