/*
 * The counterpart of Offer: a campaign id paired with a CreativeLayout.
 */
package com.raltetia.core.model.placement

data class OfferLayout(
    val campaignId: String,
    val creative: CreativeLayout,
)
