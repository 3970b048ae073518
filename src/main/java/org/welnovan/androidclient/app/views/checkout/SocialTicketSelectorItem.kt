package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.models.catalog.OfferDetail

class SocialTicketSelectorItem(context: Context, detail: OfferDetail?, ticketType: String?) : SocialTicketItem(context, offerDetail = detail, ticketType = ticketType) {

    /**
     * Color is picked by metaName: only "Megapass" and "ExtrasPlus" get their own color, and any
     * other or null value uses the default selector text color.
     */
    override val textColorRes: Int
        get() {
            return when (metaName) {
                "Megapass" -> AppResources.color.subs_ticket_type_selector_text_megapass
                "ExtrasPlus" -> AppResources.color.subs_ticket_type_selector_text_extrasplus
                else -> AppResources.color.social_ticket_type_selector_text
            }
        }

    /**
     * Uses the same metaName mapping as textColorRes, so both colors match.
     */
    val ticketTextColor: Int
        get() {
            return when (metaName) {
                "Megapass" -> AppResources.color.subs_ticket_type_selector_text_megapass
                "ExtrasPlus" -> AppResources.color.subs_ticket_type_selector_text_extrasplus
                else -> AppResources.color.social_ticket_type_selector_text
            }
        }
}
