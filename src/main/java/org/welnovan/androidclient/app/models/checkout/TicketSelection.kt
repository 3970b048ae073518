/*
 * Holds one ticket choice, pairing an optional contact with an optional offer, plus a label and
 * invitation parameters, and carries it between Android components as a Parcelable. The secondary
 * constructor and writeToParcel must agree on field order: contact, offer detail, invitation
 * parameters, then label.
 */
package org.welnovan.androidclient.app.models.checkout

import android.os.Parcel
import android.os.Parcelable
import org.welnovan.androidclient.app.models.catalog.OfferDetail
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.events.InvitationParameters

class TicketSelection(
    var contact: Contact? = null,
    var offerDetail: OfferDetail? = null
) : Parcelable {

    var label: String? = null
    var invitationParameters: InvitationParameters? = null

    /**
     * True only when displayType equals subscriptionTicketType, ignoring case. False when
     * offerDetail or displayType is null.
     */
    val isSpecialOffer: Boolean
        get() = offerDetail?.displayType?.equals(OfferDetail.subscriptionTicketType, true) ?: false

    /**
     * Rebuilds from a parcel in the exact order writeToParcel wrote; reordering either side shifts
     * every later read onto the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Contact::class.java.classLoader),
        parcel.readParcelable(OfferDetail::class.java.classLoader)  ) {
            invitationParameters = parcel.readParcelable(InvitationParameters::class.java.classLoader)
        label = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(contact, flags)
        dest.writeParcelable(offerDetail, flags)
        dest.writeParcelable(invitationParameters, flags)
        dest.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketSelection?> = object : Parcelable.Creator<TicketSelection?> {
            override fun createFromParcel(parcel: Parcel): TicketSelection {
                return TicketSelection(parcel)
            }

            override fun newArray(size: Int): Array<TicketSelection?> {
                return arrayOfNulls(size)
            }
        }
    }

}
