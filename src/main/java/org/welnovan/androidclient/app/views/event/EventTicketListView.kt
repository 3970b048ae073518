/*
 * RecyclerView that lists an event's tickets, one row per EventTicketItem, each wrapped in a
 * ContentType that fixes the row layout. setEventTickets replaces the whole list and builds a
 * fresh adapter, and updateContact then swaps single rows as contacts are assigned. The inner
 * adapter reads the shared items list and both listeners directly, so a null listener turns off
 * the matching row section at bind time. Contact taps and seat taps both report through
 * OnContactSelectedListener with the row position and its current contact.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.views.common.contacts.CheckoutAvatar
import org.welnovan.androidclient.app.viewhelpers.toSpanned
import app.content.ItemViewHolder

class EventTicketListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attributeSet, defStyleAttr) {

    /**
     * Shared between the outer view and TicketAdapter; it is replaced wholesale on set and edited
     * in place on update.
     */
    private var items = ArrayList<EventTicketListView.ContentType>()
    private var contactListener: OnContactSelectedListener? = null
    private var seatListener: OnContactSelectedListener? = null

    fun setEventTickets(eventTicketItems: List<EventTicketItem>, contactListener: OnContactSelectedListener?, seatListener: OnContactSelectedListener?) {
        this.seatListener = seatListener
        this.contactListener = contactListener
        // Checked before items is replaced, so the drop animation plays only on the first load
        // into an empty list, and later reloads appear without it.
        layoutAnimation = if (items.size == 0) AnimationUtils.loadLayoutAnimation(context, R.anim.animate_item_drop) else null
        items = ArrayList(eventTicketItems.map { ContentType(eventTicketItem = it) })
        // A new layout manager and adapter on every call reset scrolling and rebind every row.
        layoutManager = LinearLayoutManager(context)
        adapter = TicketAdapter()
        scheduleLayoutAnimation()
    }

    /**
     * Returns null rather than throwing for an out-of-range position.
     */
    fun getEventTicketItem(position: Int): EventTicketItem? = items.getOrNull(position)?.eventTicketItem

    fun updateContact(position: Int, contact: Contact?) {
        items.getOrNull(position)?.let { entry ->
            entry.eventTicketItem.let { item ->
                val appliedTo = CustomerSession.getCustomerId() == contact?.customerId
                items[position] = ContentType(
                    eventTicketItem = EventTicketItem(context, item.seat, contact, appliedTo, item.metric)
                )
            }
        }
        // Rebinds just this row so it shows the new contact.
        adapter?.notifyItemChanged(position)
    }

    private inner class TicketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        /**
         * The view type is the row's layout id, which reaches ItemViewHolder as viewType.
         */
        override fun getItemViewType(position: Int): Int = items[position].layoutId

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Skips positions past the end of items instead of throwing.
            if (items.size <= position) return
            val item = items[position].eventTicketItem

            (holder.itemView.findViewById<View>(R.id.contactAvatar) as CheckoutAvatar).contact = item.contact
            // Unrecognized owners get the self avatar image and guests get the guest drawable;
            // other types show only the contact set just above.
            when (item.type) {
                EventTicketItem.Type.Unrecognized -> (holder.itemView.findViewById<View>(R.id.contactAvatar) as CheckoutAvatar).setImageResource(
                    R.drawable.checkout_self_avatar
                )
                EventTicketItem.Type.Guest -> (holder.itemView.findViewById<View>(R.id.contactAvatar) as CheckoutAvatar).setDrawableResource(
                    R.drawable.ticket_guest_avatar
                )
                else -> { /* do nothing */
                }
            }
            holder.itemView.findViewById<TextView>(R.id.contactName).text = item.ownerLabel

            val contactIdentity = holder.itemView.findViewById<TextView>(R.id.contactIdentity)
            val seatTitle = holder.itemView.findViewById<TextView>(R.id.seatNumber)

            val seatSection = holder.itemView.findViewById<ConstraintLayout>(R.id.seatSection)
            val contactSection = holder.itemView.findViewById<ConstraintLayout>(R.id.contactSection)

            // The identity line shows only when contacts can be picked.
            contactIdentity.visibility = if (contactListener != null) VISIBLE else GONE
            // recipientText is rendered as spanned markup; blank text clears the view so a
            // recycled row keeps no old value.
            if (!item.recipientText.isBlank()) {
                contactIdentity.text = item.recipientText.toSpanned()
            } else {
                contactIdentity.text = ""
            }

            if (item.seatName.isNotEmpty()) {
                seatTitle.text = item.seatName
            } else {
                seatTitle.text = ""
            }

            // The owner's own ticket can never be reassigned. Listeners are set or cleared on
            // every bind, because recycled rows would otherwise keep an earlier row's handler.
            if (item.type != EventTicketItem.Type.Self && contactListener != null) {
                contactSection.isClickable = true
                // The lambda captures the position and item at bind time; updateContact's
                // notifyItemChanged rebinds the row, so the captured item stays current.
                contactSection.setOnClickListener { view -> onContactClick(position, item, view) }
            } else {
                contactSection.isClickable = false
                contactSection.setOnClickListener(null)
            }

            if (seatListener != null) {
                seatSection.isClickable = true
                seatTitle.isEnabled = true
                // Seat taps go to seatListener but pass the same position and contact arguments
                // that contact taps do.
                seatSection.setOnClickListener { view -> onSeatClick(position, item, view) }
            } else {
                seatSection.setOnClickListener(null)
                seatTitle.isEnabled = false
                seatSection.isClickable = false
            }
        }

        private fun onContactClick(position: Int, item: EventTicketItem, view: View) {
            contactListener?.onContactSelected(position, item.contact)
        }

        private fun onSeatClick(position: Int, item: EventTicketItem, view: View) {
            seatListener?.onContactSelected(position, item.contact)
        }
    }

    /**
     * Pairs an item with its row layout; setEventTickets and updateContact never pass layoutId, so
     * every row uses event_detail_ticket.
     */
    private data class ContentType(val layoutId: Int = R.layout.event_detail_ticket, val eventTicketItem: EventTicketItem)

    /**
     * Declared as a fun interface so callers can pass a Kotlin lambda; contact is nullable.
     */
    fun interface OnContactSelectedListener {
        fun onContactSelected(position: Int, contact: Contact?)
    }
}
