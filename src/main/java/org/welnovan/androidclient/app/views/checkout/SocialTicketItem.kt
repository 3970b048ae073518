package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.catalog.OfferDetail
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

/**
 * One ticket row at checkout. The type decides the owner and recipient text, and offerDetail
 * supplies the name and prices; either may be absent.
 */
open class SocialTicketItem(
    private val context: Context,
    val type: Type = Type.Unrecognized,
    val contact: Contact? = null,
    val offerDetail: OfferDetail? = null,
    val label: String? = null
) {

    /**
     * Whether this ticket's offer detail is missing.
     */
    fun isDetailMissing(): Boolean {
        return offerDetail == null
    }

    /**
     * Returns the offer's price label when it has one, otherwise the formatted base price plus the given fee
     *
     */
    fun getBasePrice(bookingFeeTotal: Double = 0.0): String? {
        // A non-empty price label wins over the numbers. An empty label counts as none. When
        // offerDetail is null this test passes and the let below yields null.
        return if (offerDetail?.getOffer()?.getAltDisplayPrice().isNullOrEmpty()) {
            // With a price of 12.50 and bookingFeeTotal 1.5, 14.00 is formatted. The fee goes
            // through Double.toBigDecimal before the sum.
            offerDetail?.let { PriceFormatter.formatCurrency(it.getOffer().getBasePrice() + bookingFeeTotal.toBigDecimal()) }
        } else {
            offerDetail?.getOffer()?.getAltDisplayPrice()
        }
    }

    /**
     * Returns the recipient label: the phone number or the email, based on the contact type
     *
     * @returns phone or email for a Self or Unrecognized type, an empty string for a Guest type,
     * or a send-to label otherwise
     */
    fun getRecipientLabel(): String? {
        // Self and Unrecognized give the same result: the phone first, then the email, or null if
        // the contact has neither.
        return when (type) {
            SocialTicketItem.Type.Unrecognized -> {
                contact?.getPrimaryPhone()?.getFormattedNumber() ?: contact?.getPrimaryEmail()?.getAddress()
            }
            SocialTicketItem.Type.Self -> {
                contact?.getPrimaryPhone()?.getFormattedNumber() ?: contact?.getPrimaryEmail()?.getAddress()
            }
            SocialTicketItem.Type.Guest -> ""
            else -> {
                // Only Normal reaches this branch. Checks run in priority order: an Atom contact or
                // customer id, then the contact value, then phone, then email.
                if (contact?.getType() == Contact.Type.Atom || contact?.getCustomerId() != null)
                    context.getString(R.string.checkout_social_tickets_atom_identity)
                else if (contact?.getContactValue() != null)
                    context.getString(R.string.checkout_social_tickets_send_to, contact.getContactValue())
                else if (contact?.getPrimaryPhone() != null)
                    context.getString(R.string.checkout_social_tickets_send_to, contact.getPrimaryPhone()?.getFormattedNumber())
                else if (contact?.getPrimaryEmail() != null)
                    context.getString(R.string.checkout_social_tickets_send_to, contact.getPrimaryEmail()?.getAddress())
                else ""
            }
        }
    }

    /**
     * The ticket owner name
     *
     * @returns "You" if the contact is a self or unrecognized type, "Your guest" when the contact is the guest of self,
     * or the name of the contact otherwise
     */
    fun getTicketOwnerName(): String? {
        return when (type) {
            SocialTicketItem.Type.Unrecognized -> context.getString(R.string.you)
            SocialTicketItem.Type.Self -> context.getString(R.string.you)
            SocialTicketItem.Type.Guest -> context.getString(R.string.checkout_social_tickets_your_guest)
            else -> contact?.getFullName()
        }
    }

    /**
     * Returns the list price
     *
     * @returns a formatted string for the offer's list price plus the given fee when it is above the base price
     * or
     * @returns null when the offer detail is missing, the offer has a price label
     * or the list price is not above the base price
     */
    fun getListPrice(bookingFeeTotal: Double = 0.0): String? {
        if (offerDetail?.getOffer()?.getAltDisplayPrice().isNullOrEmpty()) {
            // The comparison is strict, so a list price equal to the price returns null. The same
            // fee is added as in getBasePrice: price 10, list 12, fee 2 gives 12 against 14.
            if (offerDetail != null && offerDetail.getOffer().getListPrice() > offerDetail.getOffer().getBasePrice()) {
                return PriceFormatter.formatCurrency(offerDetail.getOffer().getListPrice() + bookingFeeTotal.toBigDecimal())
            }
        }

        return null
    }

    /**
     * Returns the offer name if the offer detail has loaded
     *
     * @returns offer detail offer name or null when offer detail is missing
     */
    fun getOfferName(): String? {
        return offerDetail?.getLabel()
    }

    /**
     * Normal is the only value handled by the else branches above.
     */
    enum class Type {
        Unrecognized,
        Self,
        Guest,
        Normal
    }
}
