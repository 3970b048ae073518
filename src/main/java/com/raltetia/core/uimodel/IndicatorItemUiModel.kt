/*
 * Describes one indicator item in a column: per-state modifier properties and content alignments,
 * its rich text, and an optional transition with its predicates and a duration. Equality, hashing
 * and the string form are written by hand and cover every constructor property, so two items built
 * from equal values compare equal.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment

public class IndicatorItemUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    public val contentAlignments: List<BasicStateBlockUiModel<Alignment>>,
    public val basicTextUiModel: RichTextUiModel,
    public val transitionProperty: ModifierPropertiesUiModel?,
    public val transitionPredicates: List<WhenCondition>? = null,
    public val transitionDuration: Int,
) : ColumnChildGroup {
    /**
     * Checks the fields in declaration order and stops at the first mismatch; a null properties or
     * transitionPredicates equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndicatorItemUiModel) return false

        if (properties != other.properties) return false
        if (contentAlignments != other.contentAlignments) return false
        if (basicTextUiModel != other.basicTextUiModel) return false
        if (transitionProperty != other.transitionProperty) return false
        if (transitionPredicates != other.transitionPredicates) return false
        if (transitionDuration != other.transitionDuration) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the hashes with a factor of 31 and uses 0 for null fields, in the same order as
        // equals, so equal items hash alike.
        var result = properties?.hashCode() ?: 0
        result = 31 * result + contentAlignments.hashCode()
        result = 31 * result + basicTextUiModel.hashCode()
        result = 31 * result + (transitionProperty?.hashCode() ?: 0)
        result = 31 * result + (transitionPredicates?.hashCode() ?: 0)
        result = 31 * result + transitionDuration.hashCode()
        return result
    }

    override fun toString(): String = "IndicatorItemUiModel(properties=$properties, contentAlignments=$contentAlignments, " +
            "basicTextUiModel=$basicTextUiModel, transitionProperty=$transitionProperty, " +
            "transitionPredicates=$transitionPredicates, transitionDuration=$transitionDuration)"
}
