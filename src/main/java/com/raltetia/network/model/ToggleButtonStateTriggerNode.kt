/*
 * Serializable node that groups child nodes under a toggle-button state trigger, named by a custom
 * state key, with optional conditional styles.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.ToggleButtonStateTriggerModel")
data class ToggleButtonStateTriggerNode<Children, Predicates>(
    /** common styles **/
    val styles: LayoutStyle<ToggleButtonStateTriggerElements, ConditionalStyleTransition<ToggleButtonStateTriggerTransitions, Predicates>>? = null,
    val children: List<Children>,
    val customStateKey: String
) {
    /**
     * The text form uses the serial name, not the class name.
     */
    override fun toString(): String =
        "ToggleButtonStateTriggerModel(styles=" + styles + ", children=" + children + ", customStateKey=" + customStateKey + ")"
}
