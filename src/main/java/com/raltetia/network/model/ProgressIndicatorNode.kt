/*
 * Serializable progress indicator node holding a required indicator string plus optional styles,
 * start position and accessibility flag; optional fields left out of the input decode as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.ProgressIndicatorModel")
data class ProgressIndicatorNode<Predicates>(
    val styles: LayoutStyle<ProgressIndicatorElements, ConditionalStyleTransition<ProgressIndicatorTransitions, Predicates>>? = null,
    val indicator: String,
    val startPosition: Int? = null,
    val accessibilityHidden: Boolean? = null
) {
    /**
     * The text form uses the serial name, not the class name.
     */
    override fun toString(): String =
        "ProgressIndicatorModel(styles=" + styles + ", indicator=" + indicator + ", startPosition=" + startPosition +
            ", accessibilityHidden=" + accessibilityHidden + ")"
}
