/*
 * Converts a parsed row model into a RowUiModel, mapping justification, gap and alignment values
 * onto Compose Arrangement and Alignment. Each per-state block holds a default state plus optional
 * pressed, hovered, focussed and disabled states, and each state is mapped on its own. When the
 * first property block's default state has a background image, the row's own blocks lose their
 * backgrounds and the row is handed to LayoutUiModelFactory.buildBackgroundUiModel. If that
 * returns null, a plain RowUiModel with the unstripped properties is returned instead.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import layout.model.BasicStateBlock
import layout.model.GeneralPropertiesModel
import layout.model.Pager
import layout.model.Condition
import layout.model.PredicatedStyleModel
import layout.model.RowModel
import layout.model.Sheet

/**
 * A gap is converted with toInt, so the fraction is dropped: PagerVertical with gap 8.7 gives
 * spacedBy(8.dp) aligned to End. Without a gap, the justification maps straight to Center, End or
 * Start.
 */
fun toArrangement(flexJustificationModel: Pager, gap: Float?): Arrangement.Horizontal {
    // A gap spaces the children by it, aligned by the justification
    if (gap != null) {
        val spaceBetween = Arrangement.spacedBy(gap.toInt().dp, alignment = when (flexJustificationModel) {
            Pager.PagerHorizontal -> Alignment.CenterHorizontally
            Pager.PagerVertical -> Alignment.End
            Pager.PagerFixed -> Alignment.Start
        })
        if (spaceBetween != null)
            return spaceBetween
    }
    return when (flexJustificationModel) {
        Pager.PagerHorizontal -> Arrangement.Center
        Pager.PagerVertical -> Arrangement.End
        Pager.PagerFixed -> Arrangement.Start
    }
}

/**
 * Sheet values not listed here fall back to centring vertically, the same result as
 * SheetCollapsed.
 */
fun toAlignment(flexJAlignmentModel: Sheet): Alignment.Vertical = when (flexJAlignmentModel) {
    Sheet.SheetExpanded -> Alignment.Top
    Sheet.SheetCollapsed -> Alignment.CenterVertically
    Sheet.SheetHalfExpanded -> Alignment.Bottom
    else -> Alignment.CenterVertically
}

internal fun RowModel.toRowUiModel(
    isGroupDescendant: Boolean
): ElementUiModel {
    // Transition data is read only when transitionProperties is a PredicatedStyleModel. Otherwise
    // the property and predicates are null and the duration is 0; the style's order is what serves
    // as the duration.
    val predicatedStyle = transitionProperties as? PredicatedStyleModel
    val transitionProperty = predicatedStyle?.style?.let { style ->
        toModifierPropertiesUiModel(style.primary, style.secondary)
    }
    val transitionPredicates = predicatedStyle?.predicates?.map(Condition::toUiPredicate)
    val transitionDuration = predicatedStyle?.order ?: 0
    // One arrangement block is made for each container-properties entry. Null container properties
    // give a single block built from Arrangement.Start, but an empty list stays empty.
    val horizontalArrangements = containerProperties?.map { toArrangements(it.arrangements, it.gaps) }
        ?: listOf(BasicStateBlockUiModel(Arrangement.Start))
    // Follows the same rule as the arrangements above, with Alignment.Bottom as the fallback.
    val verticalAlignments = containerProperties?.map { toAlignments(it.alignments) }
        ?: listOf(BasicStateBlockUiModel(Alignment.Bottom))
    // Unlike the two lists above, both null and empty container properties fall back to a single
    // Auto overflow.
    val overflow = containerProperties?.map { it.overflow?.defaultState.toOverflowUiModel() }
        ?.takeIf { it.isNotEmpty() } ?: listOf(OverflowUiModel.Auto)
    val children = mutableListOf<ElementUiModel>()
    // Children keep their order and all receive the same isGroupDescendant flag.
    this.children.forEach {
        children.add(it.toUiModel(isGroupDescendant))
    }

    // Property blocks are paired with container properties by index; getOrNull passes null when
    // there are fewer container entries than blocks.
    val stateBlockProperties = properties?.mapIndexed { index, block ->
        block.toBasicStateBlockUiModel(containerProperties?.getOrNull(index))
    }

    // Only the default state of the first property block decides whether the background-image path
    // is taken.
    val background = properties?.firstOrNull()?.defaultState?.background

    // With a background image, the row's own properties lose their backgrounds
    // and the background is handed to a wrapping model
    if (background?.backgroundImage != null) {
        // Backgrounds are cleared from every state of every block so that the row itself paints
        // none.
        val strippedBlocks = properties?.mapIndexed { index, block ->
            block.withoutBackgrounds().toBasicStateBlockUiModel(containerProperties?.getOrNull(index))
        }

        val rowUiModel = RowUiModel(
            properties = strippedBlocks,
            horizontalArrangements = horizontalArrangements,
            verticalAlignments = verticalAlignments,
            overflow = overflow,
            groupDescendants = groupDescendants,
            children = children,
            transitionProperty = transitionProperty,
            transitionPredicates = transitionPredicates,
            transitionDuration = transitionDuration
        )

        // The wrapper gets the first stripped block's default state together with the original
        // background. A null result falls through to the plain row below.
        LayoutUiModelFactory.buildBackgroundUiModel(
            rowUiModel,
            strippedBlocks!![0].default!!,
            background,
            transitionProperty,
            transitionPredicates,
            transitionDuration,
            isGroupDescendant
        )?.let { return it }
    }

    // No background image, or no wrapping model: build RowUiModel with all properties
    return RowUiModel(
        properties = stateBlockProperties,
        horizontalArrangements = horizontalArrangements,
        verticalAlignments = verticalAlignments,
        overflow = overflow,
        groupDescendants = groupDescendants,
        children = children,
        transitionProperty = transitionProperty,
        transitionPredicates = transitionPredicates,
        transitionDuration = transitionDuration
    )
}

/**
 * Each state pairs an arrangement with the gap of the same state. A state that has an arrangement
 * but no gap gets no spacing; a gap with no arrangement state is ignored.
 */
fun toArrangements(
    arrangements: BasicStateBlock<Pager>,
    gaps: BasicStateBlock<Float>?
): BasicStateBlockUiModel<Arrangement.Horizontal> =
    BasicStateBlockUiModel(
        default = toArrangement(arrangements.defaultState, gaps?.defaultState),
        pressed = arrangements.pressed?.let { toArrangement(it, gaps?.pressed) },
        hovered = arrangements.hovered?.let { toArrangement(it, gaps?.hovered) },
        focussed = arrangements.focussed?.let { toArrangement(it, gaps?.focussed) },
        disabled = arrangements.disabled?.let { toArrangement(it, gaps?.disabled) }
    )

/**
 * Only states present in the input are mapped; absent states stay null.
 */
fun toAlignments(alignments: BasicStateBlock<Sheet>): BasicStateBlockUiModel<Alignment.Vertical> =
    BasicStateBlockUiModel(
        default = toAlignment(alignments.defaultState),
        pressed = alignments.pressed?.let { toAlignment(it) },
        hovered = alignments.hovered?.let { toAlignment(it) },
        focussed = alignments.focussed?.let { toAlignment(it) },
        disabled = alignments.disabled?.let { toAlignment(it) }
    )

/**
 * Returns a copy of the block with background nulled in each state; absent states stay null.
 */
private fun BasicStateBlock<GeneralPropertiesModel>.withoutBackgrounds(): BasicStateBlock<GeneralPropertiesModel> {
    return BasicStateBlock(
        defaultState = defaultState.copy(background = null),
        pressed = pressed?.copy(background = null),
        hovered = hovered?.copy(background = null),
        focussed = focussed?.copy(background = null),
        disabled = disabled?.copy(background = null)
    )
}
