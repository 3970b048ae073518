package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.models.catalog.OfferDetail

class SocialTicketSelectorItem(context: Context, detail: OfferDetail?, ticketType: String?) : SocialTicketItem(context, offerDetail = detail, label = ticketType) {

    /**
     * Color is picked by the ticket type's label (the plan's program): only "Megapass" and "ExtrasPlus" get their own color, and any
     * other or null value uses the default selector text color.
     */
    val textColorRes: Int
        get() {
            return when (label) {
                "Megapass" -> AppResources.color.subs_ticket_type_selector_text_megapass
                "ExtrasPlus" -> AppResources.color.subs_ticket_type_selector_text_extrasplus
                else -> AppResources.color.social_ticket_type_selector_text
            }
        }

    /**
     * Uses the same label mapping as textColorRes, so both colors match.
     */
    val ticketTextColor: Int
        get() {
            return when (label) {
                "Megapass" -> AppResources.color.subs_ticket_type_selector_text_megapass
                "ExtrasPlus" -> AppResources.color.subs_ticket_type_selector_text_extrasplus
                else -> AppResources.color.social_ticket_type_selector_text
            }
        }
}
