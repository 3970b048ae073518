package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the creative response model
 *
 * @property responseKey: Key for this response.
 * @property styles: Style map for this response
 * @property openLinks: The targets for opening links in the creative.
 * @property children: Children of this response
 */
@Serializable
data class CreativeResponseModel<Children, Predicates>(
    @SerialName("responseKey") val responseKey: String,
    @SerialName("styles") val styles: LayoutStyle<CreativeResponseElements, ConditionalStyleTransition<CreativeResponseTransitions, Predicates>>? = null,
    @SerialName("openLinks") val openLinks: LinkOpenTarget? = null,
    @SerialName("children") val children: List<Children>,
)
