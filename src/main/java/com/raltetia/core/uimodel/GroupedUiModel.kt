/*
 * Holds the data for one grouped element: its style properties, child elements, content
 * alignments, viewable item counts and transition settings. It is a plain class, not a data class,
 * so equality, hashing and the string form are written by hand over all nine constructor
 * properties. Keep these three methods in step whenever a property is added or removed.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment

/**
 * The nullable properties default to null and transitionDuration defaults to 0, so callers only
 * need to pass the five required fields.
 */
class GroupedUiModel(
    override val properties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>?,
    override val children: List<ElementUiModel>,
    val contentAlignments: List<StatelessStyleUiModel<Alignment?>>,
    override val viewableItems: List<Int>,
    val transitionUiModel: TransitionUiModel,
    // This is the grouped descendants properties
    val groupedProperties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>? = null,
    val transitionProperty: ModifierPropertiesUiModel? = null,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration:Int = 0
) : ElementUiModelWithChildren {

    /**
     * Two instances are equal only when every constructor property is equal; the list properties
     * compare element by element through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupedUiModel) return false

        if (properties != other.properties) return false
        if (children != other.children) return false
        if (contentAlignments != other.contentAlignments) return false
        if (viewableItems != other.viewableItems) return false
        if (transitionUiModel != other.transitionUiModel) return false
        if (groupedProperties != other.groupedProperties) return false
        if (transitionProperty != other.transitionProperty) return false
        if (transitionPredicates != other.transitionPredicates) return false
        if (transitionDuration != other.transitionDuration) return false

        return true
    }

    /**
     * This follows the usual 31-multiplier scheme. A null property adds 0 to the hash, matching
     * equals, which treats two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = properties?.hashCode() ?: 0
        result = 31 * result + children.hashCode()
        result = 31 * result + contentAlignments.hashCode()
        result = 31 * result + viewableItems.hashCode()
        result = 31 * result + transitionUiModel.hashCode()
        result = 31 * result + (groupedProperties?.hashCode() ?: 0)
        result = 31 * result + (transitionProperty?.hashCode() ?: 0)
        result = 31 * result + (transitionPredicates?.hashCode() ?: 0)
        // The Int is added directly, with no hashCode call needed.
        result = 31 * result + transitionDuration

        return result
    }

    /**
     * Prints every property so that two unequal instances can be told apart in logs.
     */
    override fun toString(): String {
        return "GroupedUiModel(properties=$properties, children=$children, contentAlignments=$contentAlignments, " +
                "viewableItems=$viewableItems, transitionUiModel=$transitionUiModel, groupedProperties=$groupedProperties, transitionProperty=$transitionProperty, " +
                "transitionPredicates=$transitionPredicates, transitionDuration=$transitionDuration)"
    }
}
