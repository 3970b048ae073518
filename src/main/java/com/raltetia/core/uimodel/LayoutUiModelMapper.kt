/*
 * Converts a ZStackModel layout node into a BoxUiModel, using isDark to resolve themed values for
 * its children. Alignments and overflows come from containerProperties, and each properties block
 * is paired with the container entry at the same index. A predicated transition style is converted
 * once and carried into whichever model is returned. When the first properties block has a
 * background image, the result comes from LayoutUiModelFactory.buildBackgroundUiModel instead of
 * the plain box.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import layout.model.BasicStateBlock
import layout.model.GeneralPropertiesModel
import layout.model.Pager
import layout.model.PredicatedStyleModel
import layout.model.Sheet
import layout.model.ZStackModel

internal fun ZStackModel.toBoxUiModel(isDark: Boolean): BoxUiModel {
    // Only a PredicatedStyleModel yields a transition; any other type leaves property and
    // predicates null and duration 0, which is otherwise taken from the style's order.
    val transitionPredicated = this.transitionProperties as? PredicatedStyleModel
    val transitionProperty = transitionPredicated?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary)
    }
    val transitionPredicates = transitionPredicated?.predicates?.map { it.toUiPredicate() }
    val transitionDuration = transitionPredicated?.order ?: 0
    // One alignment block per container entry, with arrangements read as horizontal and alignments
    // as vertical; only a null containerProperties falls back to TopStart, while an empty list
    // maps to an empty list.
    val alignments = this.containerProperties?.map { alignment ->
        toAlignmentPair(alignment.arrangements, alignment.alignments)
    } ?: listOf(BasicStateBlockUiModel(Alignment.TopStart))

    // Unlike alignments, both a null and an empty containerProperties give the single fallback
    // Auto.
    val overflows = this.containerProperties
        ?.map { it.overflow?.defaultState.toOverflowUiModel() }
        ?.takeIf { it.isNotEmpty() } ?: listOf(OverflowUiModel.Auto)
    val children = this.children.map { it.toUiModel(isDark) }

    val blocks: List<BasicStateBlock<GeneralPropertiesModel>> = this.properties ?: emptyList()

    // With a background image on the primary block, the box is built from copies of its blocks
    // without a background and handed to buildBackgroundUiModel together with that background.
    val primaryBackground = blocks.firstOrNull()?.defaultState?.background
    val backgroundModels = if (primaryBackground?.backgroundImage != null) {
        // Every state of each block is stripped, not just the default one; getOrNull passes null
        // when containerProperties is shorter than the blocks.
        val strippedBlocks =
            blocks.mapIndexed { index, block ->
                block.copy(
                    defaultState = block.defaultState.strip(),
                    pressed = block.pressed?.strip(),
                    hovered = block.hovered?.strip(),
                    focussed = block.focussed?.strip(),
                    disabled = block.disabled?.strip(),
                ).toBasicStateBlockUiModel(this.containerProperties?.getOrNull(index))
            }
        // strippedBlocks has at least one entry here, since primaryBackground came from the first
        // block.
        val boxContentProperties = strippedBlocks[0].default!!
        LayoutUiModelFactory.buildBackgroundUiModel(
            BoxUiModel(
                properties = strippedBlocks,
                alignments = alignments,
                overflow = overflows,
                groupDescendants = this.groupDescendants,
                children = children,
                transitionProperty = transitionProperty,
                transitionPredicates = transitionPredicates,
                transitionDuration = transitionDuration,
            ),
            boxContentProperties,
            primaryBackground,
            transitionProperty,
            transitionPredicates,
            transitionDuration,
            isDark,
        )
    } else {
        null
    }
    if (backgroundModels != null) return backgroundModels

    // Built from this.properties rather than blocks, so a null properties stays null in the model
    // instead of becoming an empty list.
    val stateBlocks = this.properties?.mapIndexed { index, block ->
        block.toBasicStateBlockUiModel(this.containerProperties?.getOrNull(index))
    }
    return BoxUiModel(
        properties = stateBlocks,
        alignments = alignments,
        overflow = overflows,
        groupDescendants = this.groupDescendants,
        children = children,
        transitionProperty = transitionProperty,
        transitionPredicates = transitionPredicates,
        transitionDuration = transitionDuration,
    )
}

/**
 * Clears only the background; every other property of the state is copied as is.
 */
private fun GeneralPropertiesModel.strip() = copy(
    background = null,
)

/**
 * Combines the horizontal and vertical values of the same state, so for example the pressed
 * alignment comes only from the two pressed values.
 */
internal fun toAlignmentPair(
    horizontal: BasicStateBlock<out Pager?>,
    vertical: BasicStateBlock<out Sheet?>,
) = BasicStateBlockUiModel(
    toComposeAlignment(horizontal.defaultState, vertical.defaultState),
    toComposeAlignment(horizontal.pressed, vertical.pressed),
    toComposeAlignment(horizontal.hovered, vertical.hovered),
    toComposeAlignment(horizontal.focussed, vertical.focussed),
    toComposeAlignment(horizontal.disabled, vertical.disabled),
)

internal fun toComposeAlignment(alignmentH: Pager?, alignmentV: Sheet?): Alignment {
    // A null vertical value counts as SheetHalfExpanded, which places content on the top row.
    val vertical = alignmentV ?: Sheet.SheetHalfExpanded
    // Horizontal picks the column: PagerHorizontal gives centre, PagerVertical end, anything else
    // including null start; Collapsed and Hidden both centre vertically, so PagerVertical with a
    // null vertical gives TopEnd.
    return when (alignmentH) {
        Pager.PagerHorizontal -> when (vertical) {
            Sheet.SheetHalfExpanded -> Alignment.TopCenter
            Sheet.SheetCollapsed -> Alignment.Center
            Sheet.SheetExpanded -> Alignment.BottomCenter
            Sheet.SheetHidden -> Alignment.Center
        }

        Pager.PagerVertical -> when (vertical) {
            Sheet.SheetHalfExpanded -> Alignment.TopEnd
            Sheet.SheetCollapsed -> Alignment.CenterEnd
            Sheet.SheetExpanded -> Alignment.BottomEnd
            Sheet.SheetHidden -> Alignment.CenterEnd
        }

        else -> when (vertical) {
            Sheet.SheetHalfExpanded -> Alignment.TopStart
            Sheet.SheetCollapsed -> Alignment.CenterStart
            Sheet.SheetExpanded -> Alignment.BottomStart
            Sheet.SheetHidden -> Alignment.CenterStart
        }
    }
}
