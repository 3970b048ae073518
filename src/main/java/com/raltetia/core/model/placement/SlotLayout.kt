/*
 * Like Slot, but carries a nullable OfferLayout and layout variant instead.
 */
package com.raltetia.core.model.placement

data class SlotLayout(
    val instanceGuid: String,
    val token: String,
    val offer: OfferLayout?,
    val layoutVariant: LayoutVariantModel?
)
