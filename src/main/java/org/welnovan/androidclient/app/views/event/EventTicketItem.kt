/*
 * Turns one ticket's optional seat and contact into the strings that a ticket row shows. Every
 * value is computed once at construction from the given Context. The seat name and description
 * come first. A Type then follows from the accepted flag and from whether the contact's customer
 * id equals the session's. Last come the recipient text and owner label, both chosen by that Type.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import androidx.annotation.StringRes
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSeat

class EventTicketItem(context: Context, val seat: EventSeat? = null, val contact: Contact? = null, isAccepted: Boolean = false, val metric: String? = null) {
    enum class Type {
        Unrecognized,
        Self,
        Normal,
        PendingInvite,
        Guest,
    }

    /**
     * With no seat, the name falls back to the general-admission string and the description to an
     * empty string.
     */
    val seatName: String = seat?.seatLabel ?: context.getString(R.string.general_admission_short)
    val seatDescription: String = seat?.friendlySeatId ?: ""

    /** Tickets are listed in seat order. */
    val sortKey: String get() = seatName

    /**
     * Example: isAccepted true with the contact being the session customer gives Guest, while
     * isAccepted false with some other contact gives PendingInvite.
     */
    val type: Type = run {
        val inviteeIsSelf = contact?.customerId == CustomerSession.getCustomerId()
        if (!isAccepted && inviteeIsSelf) {
            Type.Self
        } else if (isAccepted && inviteeIsSelf) {
            Type.Guest
        } else if (!isAccepted) {
            Type.PendingInvite
        } else {
            Type.Normal
        }
    }

    val recipientText: String = when (type) {
        Type.Guest -> context.getString(R.string.tickets_send_to_friend)
        Type.Unrecognized, Type.Self -> contact?.primaryPhone?.shortNumber
            ?: contact?.primaryEmail?.address
            ?: ""
        Type.PendingInvite -> buildRecipientLabel(context, contact, R.string.tickets_send_to)
        else -> buildRecipientLabel(context, contact, R.string.tickets_sent_to)
    }

    val ownerLabel: String = when (type) {
        Type.Guest -> context.getString(R.string.checkout_social_tickets_your_guest)
        Type.Unrecognized, Type.Self -> context.getString(R.string.you)
        else -> contact?.displayName ?: ""
    }

    /**
     * Checks in order. An Atom contact gets its fixed string. Otherwise the first present of
     * contactValue, phone short number or email address is formatted into labelRes. A null
     * contact, or one with none of these, gets the send-to-friend string.
     */
    fun buildRecipientLabel(ctx: Context, contact: Contact?, @StringRes labelRes: Int): String {
        return when {
            contact?.type == Contact.Type.Atom ->
                ctx.getString(R.string.tickets_atom_identity)

            contact?.contactValue != null ->
                ctx.getString(labelRes, contact.contactValue)

            contact?.primaryPhone != null ->
                ctx.getString(labelRes, contact.primaryPhone?.shortNumber)

            contact?.primaryEmail != null ->
                ctx.getString(labelRes, contact.primaryEmail?.address)

            else -> ctx.getString(R.string.tickets_send_to_friend)
        }
    }
}
