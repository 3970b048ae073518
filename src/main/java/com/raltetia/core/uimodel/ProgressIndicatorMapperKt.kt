package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import layout.model.PredicatedStyleModel
import layout.model.ProgressIndicatorItemStyleModel
import layout.model.ProgressIndicatorModel

/**
 * Converts a [ProgressIndicatorItemStyleModel] into an [IndicatorItemUiModel] for UI representation.
 *
 * @param hideFromAccessibility Indicates if this indicator item should be hidden from accessibility services.
 * @return An [IndicatorItemUiModel] representing the indicator item.
 */
fun ProgressIndicatorItemStyleModel.toIndicatorItemUiModel(
    hideFromAccessibility: Boolean
): IndicatorItemUiModel {
    // Map properties to BasicStateBlockUiModel if they exist.
    val basicProperties = properties?.mapIndexed { index, model ->
        model.toBasicStateBlockUiModel(containerProperties?.getOrNull(index))
    }

    // Convert containerProperties to alignment pairs or use default alignment pair.
    val alignments = containerProperties?.map { toAlignmentPair(it.arrangements, it.alignments) }
        ?: listOf(BasicStateBlockUiModel(Alignment.TopStart))

    // The cast throws ClassCastException if toRichTextUiModel returns any other model (a text
    // with a background image comes back in a box), so item text must map to plain text.
    val text = this.text.toRichTextUiModel(hideFromAccessibility) as RichTextUiModel

    // Convert transition properties to ModifierPropertiesUiModel if available.
    val transitionProperties = this.transitionProperties?.let {
        when (it) {
            is PredicatedStyleModel -> {
                it.style?.let { innerStyle ->
                    toModifierPropertiesUiModel(innerStyle.primary, innerStyle.secondary, innerStyle.overrides)
                }
            }
            else -> null
        }
    }

    // Predicates are null, not empty, when the transition properties are absent or not predicated.
    val transitionPredicates = when (val r = this.transitionProperties) {
        is PredicatedStyleModel -> r.predicates.map { it.toUiPredicate() }
        else -> null
    }

    // The duration is taken from the style's order; it is 0 when there are no transition
    // properties or they are not predicated.
    val transitionDuration = when (val r = this.transitionProperties) {
        is PredicatedStyleModel -> r.order
        else -> 0
    }

    return IndicatorItemUiModel(
        properties = basicProperties,
        contentAlignments = alignments,
        basicTextUiModel = text,
        transitionProperty = transitionProperties,
        transitionPredicates = transitionPredicates,
        transitionDuration = transitionDuration
    )
}

/**
 * Converts a [ProgressIndicatorModel] to a [ProgressIndicatorUiModel] for UI representation.
 *
 * @param hideFromAccessibility Indicates if the progress indicator should be hidden from accessibility services.
 * @return A [ProgressIndicatorUiModel] representing the progress indicator.
 */
internal fun ProgressIndicatorModel.toProgressIndicatorUiModel(
    hideFromAccessibility: Boolean
): ProgressIndicatorUiModel {
    // Map properties to BasicStateBlockUiModel if they exist.
    val basicProperties = properties?.mapIndexed { index, model ->
        model.toBasicStateBlockUiModel(containerProperties?.getOrNull(index))
    }

    // Arrangements and alignments are built from the same containerProperties, so both lists hold
    // one entry per container state, or a single default entry when it is null.
    val horizontalArrangement = containerProperties?.map {
        toArrangements(arrangements = it.arrangements, gaps = it.gaps)
    } ?: listOf(BasicStateBlockUiModel(Arrangement.SpaceEvenly))

    val verticalAlignment = containerProperties?.map {
        toAlignments(alignments = it.alignments)
    } ?: listOf(BasicStateBlockUiModel(Alignment.Top))

    val indicator = this.indicator.toBindStateUiModel()

    // The default item is always mapped; active and seen stay null when absent. All three share
    // the same hideFromAccessibility value.
    val indicatorItem = this.indicatorItem.toIndicatorItemUiModel(hideFromAccessibility)

    val activeIndicatorItem = this.activeIndicatorItem?.toIndicatorItemUiModel(hideFromAccessibility)

    val seenIndicatorItem = this.seenIndicatorItem?.toIndicatorItemUiModel(hideFromAccessibility)

    // Convert transition properties to ModifierPropertiesUiModel if available.
    val transitionProperties = this.transitionProperties?.let {
        when (it) {
            is PredicatedStyleModel -> {
                // Primary, secondary and overrides are passed here, as in the item mapping.
                it.style?.let { innerStyle ->
                    toModifierPropertiesUiModel(innerStyle.primary, innerStyle.secondary, innerStyle.overrides)
                }
            }
            else -> null
        }
    }

    val transitionPredicates = when (val r = this.transitionProperties) {
        is PredicatedStyleModel -> r.predicates.map { it.toUiPredicate() }
        else -> null
    }

    val transitionDuration = when (val r = this.transitionProperties) {
        is PredicatedStyleModel -> r.order
        else -> 0
    }

    // accessibilityHidden comes from the model's own field; hideFromAccessibility only reaches the
    // indicator items.
    return ProgressIndicatorUiModel(
        properties = basicProperties,
        horizontalArrangements = horizontalArrangement,
        verticalAlignments = verticalAlignment,
        indicator = indicator,
        indicatorItem = indicatorItem,
        activeIndicatorItem = activeIndicatorItem,
        seenIndicatorItem = seenIndicatorItem,
        startPosition = startPosition,
        accessibilityHidden = accessibilityHidden,
        transitionProperty = transitionProperties,
        transitionPredicates = transitionPredicates,
        transitionDuration = transitionDuration
    )
}
