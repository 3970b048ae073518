/*
 * Holds the single layout variant domain-state key, serialized under the same text its string
 * property carries.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LayoutVariantDomainStateKey(val string: String) {
    @SerialName("offerComplete")
    OfferComplete("offerComplete")
}
