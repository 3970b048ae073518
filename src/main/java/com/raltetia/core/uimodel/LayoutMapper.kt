/*
 * Turns layout column models into Compose column UI models. Pager values become vertical
 * arrangements, with optional spacing, and Sheet values become horizontal alignments.
 * toContainerUiModel builds these arrangement and alignment lists, together with overflow,
 * children and transition style. When the first state block's default background has an image, it
 * first tries to wrap the column in a background model. If that attempt returns null, it falls
 * back to a plain ColumnUiModel.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import layout.model.BackgroundPropertiesModel
import layout.model.BasicStateBlock
import layout.model.ColumnModel
import layout.model.Pager
import layout.model.PredicatedStyleModel
import layout.model.Sheet

/**
 * Any non-null gap takes priority over the plain arrangement. For example, PagerVertical with gap
 * 12.7 gives spacedBy(12.dp, Bottom), because the gap is truncated by toInt. PagerVertical with a
 * null gap gives Arrangement.Bottom.
 */
fun toComposeArrangement(
    flexJustificationModel: Pager,
    gap: Float?,
): Arrangement.Vertical {
    val spacedBy = gap?.toFloat()?.let {

        val align = when (flexJustificationModel) {
            Pager.PagerHorizontal -> Alignment.CenterVertically
            Pager.PagerVertical -> Alignment.Bottom
            Pager.PagerFixed -> Alignment.Top
        }
        Arrangement.spacedBy(
            space = it.toInt().dp,
            alignment = align,
        )
    }

    // Only reached when gap is null, since spacedBy is then null.
    return spacedBy ?: when (flexJustificationModel) {
        Pager.PagerVertical -> Arrangement.Bottom
        Pager.PagerHorizontal -> Arrangement.Center
        Pager.PagerFixed -> Arrangement.Top
    }
}

/**
 * SheetCollapsed and SheetHidden both map to CenterHorizontally.
 */
fun toComposeAlignment(flexAlignmentModel: Sheet) = when (flexAlignmentModel) {
    Sheet.SheetCollapsed -> Alignment.CenterHorizontally
    Sheet.SheetExpanded -> Alignment.End
    Sheet.SheetHalfExpanded -> Alignment.Start
    Sheet.SheetHidden -> Alignment.CenterHorizontally
}

/**
 * categoryListIncludeAll is passed on to every child conversion and is also given to the
 * background builder as isDarkMode.
 */
fun ColumnModel.toContainerUiModel(categoryListIncludeAll: Boolean): ElementUiModel {
    // If transitionProperties is not a PredicatedStyleModel, the transition properties and
    // predicates stay null and order becomes 0.
    val predicatedStyle = transitionProperties as? PredicatedStyleModel
    val properties = predicatedStyle?.style?.let { toModifierPropertiesUiModel(it.primary, it.secondary) }
    val predicates = predicatedStyle?.predicates?.map { it.toUiPredicate() }
    val order = predicatedStyle?.order ?: 0
    // A null containerProperties falls back to one default entry. An empty list stays empty here
    // and for alignments, while overflow falls back to Auto because of takeIf.
    val arrangementsList = containerProperties?.map {
        toArrangementsUiModel(it.arrangements, it.gaps)
    } ?: listOf(BasicStateBlockUiModel(Arrangement.Top))
    val alignmentsList = containerProperties?.map {
        toAlignmentsUiModel(it.alignments)
    } ?: listOf(BasicStateBlockUiModel(Alignment.Start))
    val overflowsList =
        containerProperties?.map { it.overflow?.defaultState.toOverflowUiModel() }
            ?.takeIf { it.isNotEmpty() }
            ?: listOf(OverflowUiModel.Auto)
    val children = this.children.map { it.toUiModel(categoryListIncludeAll) }
    val groupedProperties = this.groupDescendants

    // A background image on the first default state wraps the container in a background model
    val hasBackgroundImage = this.properties?.firstOrNull()?.defaultState?.background?.backgroundImage != null
    // The local properties holds the transition style and shadows the member, so the model's own
    // state blocks are always reached through this.properties.
    if (this.properties != null && hasBackgroundImage) {
        // Background is cleared from every state, so the column inside the wrapper does not draw
        // the background a second time.
        val resolvedProperties = this.properties?.mapIndexed { index, stateBlock ->
            val resolvedStateBlock = stateBlock.copy(
                defaultState = stateBlock.defaultState.copy(background = null),
                pressed = stateBlock.pressed?.copy(background = null),
                hovered = stateBlock.hovered?.copy(background = null),
                focussed = stateBlock.focussed?.copy(background = null),
                disabled = stateBlock.disabled?.copy(background = null)
            )
            // getOrNull passes null when there are fewer container properties than state blocks.
            val containerPropertyModel = this.containerProperties?.getOrNull(index)

            resolvedStateBlock.toBasicStateBlockUiModel(containerPropertyModel)
        }

        // The first resolved block's default value is passed to the background builder as its
        // arrangement argument.
        val arrangement = resolvedProperties!![0].default

        val resolvedBackgroundProperties =
            ColumnUiModel(
                properties = resolvedProperties,
                verticalArrangements = arrangementsList,
                horizontalAlignments = alignmentsList,
                overflow = overflowsList,
                groupDescendants = groupedProperties,
                children = children,
                transitionProperty = properties,
                transitionPredicates = predicates,
                transitionDuration = order,
            )

        // The background is taken from the original, unstripped first default state.
        val backgroundResolved = LayoutUiModelFactory.buildBackgroundUiModel(
            resolvedBackgroundProperties,
            arrangement!!,
            this.properties?.firstOrNull()?.defaultState?.background as BackgroundPropertiesModel,
            transitionProperty = properties,
            transitionPredicates = predicates,
            transitionDuration = order,
            isDarkMode = categoryListIncludeAll
        )
        // A null result drops through to the plain column below, which keeps the backgrounds.
        if (backgroundResolved != null) {
            return backgroundResolved
        }
    }

    return ColumnUiModel(
        properties = this.properties?.mapIndexed { index, stateBlock ->
            stateBlock.toBasicStateBlockUiModel(this.containerProperties?.getOrNull(index))
        },
        verticalArrangements = arrangementsList,
        horizontalAlignments = alignmentsList,
        overflow = overflowsList,
        groupDescendants = groupedProperties,
        children = children,
        transitionProperty = properties,
        transitionPredicates = predicates,
        transitionDuration = order,
    )
}

/**
 * Each state is converted only when its arrangement is present. Its gap comes from the matching
 * state of gaps, so a pressed arrangement without a pressed gap gets no spacing and does not
 * inherit the default gap.
 */
fun toArrangementsUiModel(
    arrangements: BasicStateBlock<Pager>,
    gaps: BasicStateBlock<Float>?,
): BasicStateBlockUiModel<Arrangement.Vertical> {
    val default = toComposeArrangement(
        flexJustificationModel = arrangements.defaultState,
        gap = gaps?.defaultState
    )
    val pressed = arrangements.pressed?.let { arrangement ->
        toComposeArrangement(
            flexJustificationModel = arrangement,
            gap = gaps?.pressed
        )
    }
    val hovered = arrangements.hovered?.let { arrangement ->
        toComposeArrangement(
            flexJustificationModel = arrangement,
            gap = gaps?.hovered
        )
    }
    val focussed = arrangements.focussed?.let { arrangement ->
        toComposeArrangement(
            flexJustificationModel = arrangement,
            gap = gaps?.focussed
        )
    }
    val disabled = arrangements.disabled?.let { arrangement ->
        toComposeArrangement(
            flexJustificationModel = arrangement,
            gap = gaps?.disabled
        )
    }
    return BasicStateBlockUiModel(
        default = default,
        pressed = pressed,
        hovered = hovered,
        focussed = focussed,
        disabled = disabled
    )
}

/**
 * Absent states stay null. Only the default state is always converted.
 */
fun toAlignmentsUiModel(alignments: BasicStateBlock<Sheet>): BasicStateBlockUiModel<Alignment.Horizontal> {
    val default = toComposeAlignment(alignments.defaultState)
    val pressed = alignments.pressed?.let { alignment ->
        toComposeAlignment(alignment)
    }
    val hovered = alignments.hovered?.let { alignment ->
        toComposeAlignment(alignment)
    }
    val focussed = alignments.focussed?.let { alignment ->
        toComposeAlignment(alignment)
    }
    val disabled = alignments.disabled?.let { alignment ->
        toComposeAlignment(alignment)
    }
    return BasicStateBlockUiModel(
        default = default,
        pressed = pressed,
        hovered = hovered,
        focussed = focussed,
        disabled = disabled
    )
}
