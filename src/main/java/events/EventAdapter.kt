/*
 * Feeds a RecyclerView with SaferEvent rows. ListAdapter keeps the current list and, when a new
 * list is submitted, uses EventDiffCallback to work out which rows changed. onCreateViewHolder
 * inflates a row and hands it the constructor's click callback, and onBindViewHolder passes the
 * item at a position to EventViewHolder.bind.
 */
package events

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.velrolio.participants.R
import com.velrolio.participants.models.SaferEvent

class EventAdapter(private val onClick: (SaferEvent) -> Unit) : ListAdapter<SaferEvent, EventViewHolder>(EventDiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_list_events, parent, false)
        return EventViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * areItemsTheSame compares only id, while areContentsTheSame compares whole objects with ==.
     */
    object EventDiffCallback : DiffUtil.ItemCallback<SaferEvent>() {
        override fun areItemsTheSame(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            return isSameContent(oldItem, newItem)
        }

        /**
         * Two events with the same id but changed fields count as one row, so DiffUtil rebinds
         * that row instead of removing and inserting it.
         */
        fun isSameItem(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            return oldItem.id == newItem.id
        }

        fun isSameContent(oldItem: SaferEvent, newItem: SaferEvent): Boolean {
            return oldItem == newItem
        }
    }
}
