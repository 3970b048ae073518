/*
 * Serializable model wrapping a list of state styling blocks typed with BasicTextStyle.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicTextElements(
    val own: List<BasicStateStylingBlock<BasicTextStyle>>
)
