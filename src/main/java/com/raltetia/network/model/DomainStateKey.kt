/*
 * Enumerates domain state keys, each carrying its wire name as a string too.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DomainStateKey(val string: String) {
    @SerialName(value = "offerComplete")
    OfferComplete(string = "offerComplete")
}
