/*
 * Generic serializable pair of optional element and conditional-transition styles;
 * ConsistentCopyVisibility keeps copy internal like the constructor.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
data class LayoutStyle<out ElementsStyles : Any, out ConditionalTransitionsStyles : Any> internal constructor(
    val elements: ElementsStyles? = null,
    val conditionalTransitions: ConditionalTransitionsStyles? = null,
)
