/*
 * Serializable list of BasicStateStylingBlock entries typed by CreativeResponseStyles, held in the
 * own property.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class CreativeResponseElements(
    val own: List<BasicStateStylingBlock<CreativeResponseStyles>>,
)
