/*
 * A campaign id paired with its Creative; OfferLayout is the counterpart that carries a
 * CreativeLayout.
 */
package com.raltetia.core.model.placement

data class Offer(
    val campaignId: String,
    val creative: Creative,
)
