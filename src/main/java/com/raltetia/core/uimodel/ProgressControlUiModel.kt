/*
 * Holds the settings for a progress control laid out as a column child group: per-state property,
 * arrangement and alignment blocks, an optional transition with its predicates and duration, a
 * direction, and the child elements. Equality, hashing and the string form are written by hand
 * over all eight constructor properties. This gives the class value semantics like a data class,
 * so two instances built from the same data compare equal and hash alike.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

internal class ProgressControlUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    override val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>,
    override val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>,
    override val transitionProperty: ModifierPropertiesUiModel?,
    override val transitionPredicates: List<WhenCondition>?,
    override val transitionDuration: Int,
    val direction: ButtonState,
    override val children: List<ElementUiModel>,
) : ColumnChildGroup, UiModelMarker {

    /**
     * Compares the fields in declaration order and returns false at the first mismatch. Lists
     * compare element by element, so nested models must define their own equality for two
     * separately built instances to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressControlUiModel) return false
        if (properties != other.properties) return false
        if (horizontalArrangements != other.horizontalArrangements) return false
        if (verticalAlignments != other.verticalAlignments) return false
        if (transitionProperty != other.transitionProperty) return false
        if (transitionPredicates != other.transitionPredicates) return false
        if (transitionDuration != other.transitionDuration) return false
        if (direction != other.direction) return false
        if (children != other.children) return false

        return true
    }

    /**
     * Combines the same eight fields as equals with the 31-multiplier scheme, so equal instances
     * always hash alike. For two fields a and b this gives 31 * a.hashCode() + b.hashCode(). Null
     * fields add 0 through Kotlin's null-safe hashCode, and overflow wraps silently. A new field
     * must be added here and in equals together.
     */
    override fun hashCode(): Int {
        var result = properties.hashCode()
        result = 31 * result + horizontalArrangements.hashCode()
        result = 31 * result + verticalAlignments.hashCode()
        result = 31 * result + transitionProperty.hashCode()
        result = 31 * result + transitionPredicates.hashCode()
        result = 31 * result + transitionDuration.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    /**
     * Lists the fields in declaration order. Null fields print as "null" through string
     * concatenation.
     */
    override fun toString(): String {
        return "ProgressControlUiModel(properties=" + properties + ", horizontalArrangements=" +
            horizontalArrangements + ", verticalAlignments=" + verticalAlignments + ", transitionProperty=" +
            transitionProperty + ", transitionPredicates=" + transitionPredicates + ", transitionDuration=" +
            transitionDuration + ", direction=" + direction + ", children=" + children + ")"
    }
}
