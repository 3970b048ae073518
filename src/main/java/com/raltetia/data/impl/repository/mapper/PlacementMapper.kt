/*
 * Converts a network progress-indicator node and its styling into the layout's
 * ProgressIndicatorModel. mapPlacement first builds the container model from the node's own state
 * blocks. It then derives three lists of per-state indicator styles: plain indicator blocks, where
 * each block inherits from the blocks before it, and active and seen blocks, which inherit from
 * earlier blocks of their own kind and fall back to the indicator block at the same index.
 * buildStateBlocks turns each list into a ProgressIndicatorItemStyleModel, and mergeStyles is the
 * single merge step used throughout. Conditional transitions are mapped once per part, and all of
 * them share the same predicates and duration.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import layout.style.ContainerStyle
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.IndicatorStyles
import com.raltetia.network.model.ProgressIndicatorNode
import com.raltetia.network.model.StyleMergeKt.mergeBackground
import com.raltetia.network.model.StyleMergeKt.mergeDimension
import com.raltetia.network.model.StyleMergeKt.mergeFlexContainer
import com.raltetia.network.model.StyleMergeKt.mergeFlexItem
import com.raltetia.network.model.StyleMergeKt.mergeSpacing
import layout.model.BaseTextModel
import layout.model.PredicatedStyleModel
import layout.model.ProgressIndicatorItemStyleModel
import layout.model.ProgressIndicatorModel

/**
 * Layers the receiver over base one property at a time. Each field goes to its merge function with
 * the receiver's value first and base's value second, and text goes through mergeTextStyles. A
 * null receiver returns base as it is, so null over null gives null. A non-null receiver always
 * returns a copy of itself with the merged fields, even when base is null. In this file the result
 * of one call is fed back as the base of the next.
 */
fun IndicatorStyles?.mergeStyles(base: IndicatorStyles?): IndicatorStyles? =
    this?.let {
        // copy keeps any receiver fields that are not listed here, so only these seven fields take
        // part in the merge.
        it.copy(
            container =
                mergeFlexContainer(it.container, base?.container),
            background =
                mergeBackground(it.background, base?.background),
            border =
                mergeBorders(it.border, base?.border),
            dimension =
                mergeDimension(it.dimension, base?.dimension),
            flexChild =
                mergeFlexItem(it.flexChild, base?.flexChild),
            spacing =
                mergeSpacing(it.spacing, base?.spacing),
            text =
                it.text.mergeTextStyles(base?.text),
        )
    } ?: base

/**
 * Turns a list of per-state indicator styles into one item style model. Each input block is split
 * into six per-property lists that keep the five states (default, pressed, hovered, focussed,
 * disabled) in fixed positions, and the number of blocks is passed as id. An empty list still
 * yields a model: every list is empty, id is 0 and the text order falls back to 0.
 */
fun buildStateBlocks(
    states: List<BasicStateStylingBlock<IndicatorStyles>>,
    stateTransition: PredicatedStyleModel?,
): ProgressIndicatorItemStyleModel {
    // Each list is mapped from states in turn, so all six have states.size entries in the same
    // order, and index i refers to the same input block in every list.
    val containerModel =
        buildContainerModel(
            id = states.size,
            containers =
                states.map {
                    BasicStateStylingBlock(
                        it.defaultState.container,
                        it.pressed?.container,
                        it.hovered?.container,
                        it.focussed?.container,
                        it.disabled?.container,
                    )
                },
            backgrounds =
                states.map {
                    BasicStateStylingBlock(
                        it.defaultState.background,
                        it.pressed?.background,
                        it.hovered?.background,
                        it.focussed?.background,
                        it.disabled?.background,
                    )
                },
            borders =
                states.map {
                    BasicStateStylingBlock(
                        it.defaultState.border,
                        it.pressed?.border,
                        it.hovered?.border,
                        it.focussed?.border,
                        it.disabled?.border,
                    )
                },
            dimensions =
                states.map {
                    BasicStateStylingBlock(
                        it.defaultState.dimension,
                        it.pressed?.dimension,
                        it.hovered?.dimension,
                        it.focussed?.dimension,
                        it.disabled?.dimension,
                    )
                },
            flexChildren =
                states.map {
                    BasicStateStylingBlock(
                        it.defaultState.flexChild,
                        it.pressed?.flexChild,
                        it.hovered?.flexChild,
                        it.focussed?.flexChild,
                        it.disabled?.flexChild,
                    )
                },
            spacings =
                states.map {
                    BasicStateStylingBlock(
                        it.defaultState.spacing,
                        it.pressed?.spacing,
                        it.hovered?.spacing,
                        it.focussed?.spacing,
                        it.disabled?.spacing,
                    )
                },
        )
    // Text styles stay out of buildContainerModel; they are merged separately by
    // mergeStyleProperties into the text model's style, keeping the same block order.
    val textStates =
        states.map {
            BasicStateStylingBlock(
                it.defaultState.text,
                it.pressed?.text,
                it.hovered?.text,
                it.focussed?.text,
                it.disabled?.text,
            )
        }
    // The text model reuses the container's properties and the same transition, so text follows
    // its item's state changes. Its order comes from the first block's default flex child: an
    // order of 2 there gives 2, and no blocks or no flexChild gives 0.
    return ProgressIndicatorItemStyleModel(
        properties = containerModel.properties,
        containerProperties = containerModel.containerProperties,
        transitionProperties = stateTransition,
        text =
            BaseTextModel.PlainTextModel(
                properties = containerModel.properties,
                transitionProperties = stateTransition,
                breakpoints = null,
                order =
                    states
                        .getOrNull(0)
                        ?.defaultState
                        ?.flexChild
                        ?.order ?: 0,
                style = mergeStyleProperties(textStates),
                text = ContainerStyle.ContainerAlignment(""),
            ),
    )
}

/**
 * Builds the full ProgressIndicatorModel for this node. layoutType is used only to map transition
 * predicates, and parentProperties go to buildContainerModel as overrides. dataBinding and
 * offerLayout resolve the indicator content. The indicator style list must be computed before the
 * active and seen lists, because both read it by index as their fallback.
 */
fun ProgressIndicatorNode<WhenPredicate>.mapPlacement(
    parentProperties: Map<String, Any>?,
    offerLayout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType,
): ProgressIndicatorModel {
    // styles may be null. Then every transition is null, every style list is empty, indicatorItem
    // is built from an empty list, and the active and seen items end up null.
    val containerStyle = styles

    // The node's own conditional transition: each predicate is mapped for the current layoutType,
    // the own styles become an element model without text, and the transition's duration is
    // carried in the model's order field.
    val transitionStyle =
        containerStyle?.conditionalTransitions?.let { conditionalStyleTransition ->
            val duration = conditionalStyleTransition.duration
            val predicates =
                conditionalStyleTransition.predicates.map { predicate ->
                    predicate.mapPredicate(layoutType)
                }
            // value is read with ?., so a missing own block still calls buildElementModel, with
            // every styling argument null.
            val elementStyle =
                conditionalStyleTransition.value.own.let { value ->
                    buildElementModel(
                        containerStyling = value?.container,
                        backgroundStyling = value?.background,
                        borderStyling = value?.border,
                        dimensionStyling = value?.dimension,
                        flexChildStyling = value?.flexChild,
                        spacingStyling = value?.spacing,
                    )
                }
            PredicatedStyleModel(
                predicates = predicates,
                order = duration,
                style = elementStyle,
            )
        }

    // No children are passed for the node itself. Each own state block is split into six
    // per-property lists, as in buildStateBlocks. When styles or elements are missing, id and
    // every list are null rather than empty.
    val containerResult =
        buildContainerModel(
            overrides = parentProperties,
            children = emptyList(),
            id = containerStyle?.elements?.own?.size,
            containers =
                containerStyle?.elements?.own?.map { element ->
                    BasicStateStylingBlock(
                        element.defaultState.container,
                        element.pressed?.container,
                        element.hovered?.container,
                        element.focussed?.container,
                        element.disabled?.container,
                    )
                },
            backgrounds =
                containerStyle
                    ?.elements
                    ?.own
                    ?.map { element ->
                        BasicStateStylingBlock(
                            element.defaultState.background,
                            element.pressed?.background,
                            element.hovered?.background,
                            element.focussed?.background,
                            element.disabled?.background,
                        )
                    },
            borders =
                containerStyle
                    ?.elements
                    ?.own
                    ?.map { element ->
                        BasicStateStylingBlock(
                            element.defaultState.border,
                            element.pressed?.border,
                            element.hovered?.border,
                            element.focussed?.border,
                            element.disabled?.border,
                        )
                    },
            dimensions =
                containerStyle
                    ?.elements
                    ?.own
                    ?.map { element ->
                        BasicStateStylingBlock(
                            element.defaultState.dimension,
                            element.pressed?.dimension,
                            element.hovered?.dimension,
                            element.focussed?.dimension,
                            element.disabled?.dimension,
                        )
                    },
            flexChildren =
                containerStyle
                    ?.elements
                    ?.own
                    ?.map { element ->
                        BasicStateStylingBlock(
                            element.defaultState.flexChild,
                            element.pressed?.flexChild,
                            element.hovered?.flexChild,
                            element.focussed?.flexChild,
                            element.disabled?.flexChild,
                        )
                    },
            spacings =
                containerStyle
                    ?.elements
                    ?.own
                    ?.map { element ->
                        BasicStateStylingBlock(
                            element.defaultState.spacing,
                            element.pressed?.spacing,
                            element.hovered?.spacing,
                            element.focussed?.spacing,
                            element.disabled?.spacing,
                        )
                    },
        )

    // This is a cumulative merge: block i's state is its own styles layered over the accumulated
    // result of blocks 0 to i-1 for that same state. For example, if block 0's default sets only a
    // background and block 1's default sets only a border, block 1's default receives block 0's
    // background as the base in mergeBackground.
    val indicatorStyles =
        containerStyle
            ?.elements
            ?.indicator
            ?.let { indicatorBlocks ->
                // Each block inherits the styles of the blocks before it
                var defaultStateStyles: IndicatorStyles? = null
                // There is one accumulator per state, so pressed styles inherit only from earlier
                // pressed styles and never from default.
                var pressedStateStyles: IndicatorStyles? = null
                var hoveredStateStyles: IndicatorStyles? = null
                var focusedStateStyles: IndicatorStyles? = null
                var disabledStateStyles: IndicatorStyles? = null

                // map runs the lambda in list order, and each step reads the vars written by the
                // step before, so block order decides inheritance. A state that is null in every
                // block so far stays null, because mergeStyles of null over null is null.
                indicatorBlocks.map { indicatorStyle ->
                    defaultStateStyles = indicatorStyle.defaultState.mergeStyles(defaultStateStyles)
                    pressedStateStyles = indicatorStyle.pressed.mergeStyles(pressedStateStyles)
                    hoveredStateStyles = indicatorStyle.hovered.mergeStyles(hoveredStateStyles)
                    focusedStateStyles = indicatorStyle.focussed.mergeStyles(focusedStateStyles)
                    disabledStateStyles = indicatorStyle.disabled.mergeStyles(disabledStateStyles)

                    // defaultState is read without a null check elsewhere in this file, so
                    // mergeStyles returns a copy of it, and the cast to a non-null IndicatorStyles
                    // holds.
                    BasicStateStylingBlock(
                        defaultStateStyles as IndicatorStyles,
                        pressedStateStyles,
                        hoveredStateStyles,
                        focusedStateStyles,
                        disabledStateStyles,
                    )
                }
            } ?: emptyList()

    // Active blocks accumulate the same way as indicator blocks, and each result is then layered
    // over the indicator block at the same index. Active indexes beyond the indicator list get a
    // null base.
    val activeStyles =
        buildList<BasicStateStylingBlock<IndicatorStyles>> {
            val activeIndicator = containerStyle?.elements?.activeIndicator
            if (activeIndicator != null) {
                var defaultStateStyles: IndicatorStyles? = null
                var pressedStateStyles: IndicatorStyles? = null
                var hoveredStateStyles: IndicatorStyles? = null
                var focusedStateStyles: IndicatorStyles? = null
                var disabledStateStyles: IndicatorStyles? = null
                // lastIndex ends as the index of the last active block, or stays -1 when the
                // active list is empty. It decides where the indicator blocks appended after the
                // active ones begin.
                var lastIndex = -1

                // Active blocks fall back to the indicator styles at the same index
                addAll(
                    activeIndicator.mapIndexed { index, indicatorStyle ->
                        defaultStateStyles = indicatorStyle.defaultState.mergeStyles(defaultStateStyles)
                        pressedStateStyles = indicatorStyle.pressed.mergeStyles(pressedStateStyles)
                        hoveredStateStyles = indicatorStyle.hovered.mergeStyles(hoveredStateStyles)
                        focusedStateStyles = indicatorStyle.focussed.mergeStyles(focusedStateStyles)
                        disabledStateStyles = indicatorStyle.disabled.mergeStyles(disabledStateStyles)
                        lastIndex = index

                        BasicStateStylingBlock(
                            defaultStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.defaultState)
                                as IndicatorStyles,
                            pressedStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.pressed),
                            hoveredStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.hovered),
                            focusedStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.focussed),
                            disabledStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.disabled),
                        )
                    },
                )
                // The remaining indicator blocks are only appended when there is no seen indicator
                when {
                    // Example with 4 indicator blocks and 2 active blocks: with a missing or empty
                    // seen list, lastIndex is 1 and indicator blocks 2 and 3 are appended, giving
                    // 4 entries. With a non-empty seen list, only the 2 active entries remain.
                    containerStyle?.elements?.seenIndicator.isNullOrEmpty() && lastIndex != -1 ->
                        addAll(indicatorStyles.drop(lastIndex + 1))
                    // The final branch is reached only when the seen list is missing or empty and
                    // the active list is empty. lastIndex is then -1, so all indicator blocks are
                    // copied.
                    !containerStyle?.elements?.seenIndicator.isNullOrEmpty() -> Unit
                    else -> addAll(indicatorStyles.drop(if (lastIndex == -1) 0 else lastIndex + 1))
                }
            } else if (containerStyle?.elements?.seenIndicator?.size == 0) {
                // With no active list, indicator blocks are copied only when a seen list is
                // present but empty. A missing seen list leaves activeStyles empty, so
                // activeIndicatorItem becomes null.
                addAll(indicatorStyles)
            }
        }

    // Seen blocks are built the same way as active blocks, but the indicator blocks after the last
    // seen index are always appended. k seen blocks over n indicator blocks therefore give max(k,
    // n) entries. For example, 3 indicator blocks and 1 seen block give the merged seen block
    // followed by indicator blocks 1 and 2.
    val seenStyles =
        buildList<BasicStateStylingBlock<IndicatorStyles>> {
            val seenIndicator = containerStyle?.elements?.seenIndicator
            if (seenIndicator != null) {
                var lastIndex = -1
                var defaultStateStyles: IndicatorStyles? = null
                var pressedStateStyles: IndicatorStyles? = null
                var hoveredStateStyles: IndicatorStyles? = null
                var focusedStateStyles: IndicatorStyles? = null
                var disabledStateStyles: IndicatorStyles? = null

                // Seen blocks fall back to the indicator styles at the same index
                addAll(
                    seenIndicator.mapIndexed { index, indicatorStyle ->
                        defaultStateStyles = indicatorStyle.defaultState.mergeStyles(defaultStateStyles)
                        pressedStateStyles = indicatorStyle.pressed.mergeStyles(pressedStateStyles)
                        hoveredStateStyles = indicatorStyle.hovered.mergeStyles(hoveredStateStyles)
                        focusedStateStyles = indicatorStyle.focussed.mergeStyles(focusedStateStyles)
                        disabledStateStyles = indicatorStyle.disabled.mergeStyles(disabledStateStyles)
                        lastIndex = index

                        BasicStateStylingBlock(
                            defaultStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.defaultState)
                                as IndicatorStyles,
                            pressedStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.pressed),
                            hoveredStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.hovered),
                            focusedStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.focussed),
                            disabledStateStyles.mergeStyles(indicatorStyles.getOrNull(index)?.disabled),
                        )
                    },
                )
                // drop with a count past the end returns an empty list, so a seen list longer than
                // the indicator list appends nothing.
                addAll(indicatorStyles.drop(if (lastIndex == -1) 0 else lastIndex + 1))
            } else {
                // With no seen list, seenStyles is a copy of the indicator list, so
                // seenIndicatorItem is present whenever indicator blocks exist.
                addAll(indicatorStyles)
            }
        }

    // The indicator, active and seen transitions repeat the own transition's predicate mapping and
    // duration, and each takes its own part of the transition value. Unlike the own transition,
    // they also pass text styling. Their arguments are positional, so their order must match
    // buildElementModel's parameters.
    val indicatorTransition =
        containerStyle?.conditionalTransitions?.let { conditionalStyleTransition ->
            val duration = conditionalStyleTransition.duration
            val predicates =
                conditionalStyleTransition.predicates.map { predicate ->
                    predicate.mapPredicate(layoutType)
                }
            val elementStyle =
                conditionalStyleTransition.value.indicator.let { value ->
                    buildElementModel(
                        value?.container,
                        value?.background,
                        value?.border,
                        value?.dimension,
                        value?.flexChild,
                        value?.spacing,
                        value?.text,
                    )
                }
            PredicatedStyleModel(
                predicates = predicates,
                order = duration,
                style = elementStyle,
            )
        }

    // This transition is used only with activeStyles in buildStateBlocks. It is not used when
    // activeStyles is empty, because activeIndicatorItem is then null.
    val activeTransition =
        containerStyle?.conditionalTransitions?.let { conditionalStyleTransition ->
            val duration = conditionalStyleTransition.duration
            val predicates =
                conditionalStyleTransition.predicates.map { predicate ->
                    predicate.mapPredicate(layoutType)
                }
            val elementStyle =
                conditionalStyleTransition.value.activeIndicator.let { value ->
                    buildElementModel(
                        value?.container,
                        value?.background,
                        value?.border,
                        value?.dimension,
                        value?.flexChild,
                        value?.spacing,
                        value?.text,
                    )
                }
            PredicatedStyleModel(
                predicates = predicates,
                order = duration,
                style = elementStyle,
            )
        }

    // This transition is used only with seenStyles. It is not used when seenStyles is empty, which
    // happens only when there are no indicator blocks and the seen list is missing or empty.
    val seenTransition =
        containerStyle?.conditionalTransitions?.let { conditionalStyleTransition ->
            val duration = conditionalStyleTransition.duration
            val predicates =
                conditionalStyleTransition.predicates.map { predicate ->
                    predicate.mapPredicate(layoutType)
                }
            val elementStyle =
                conditionalStyleTransition.value.seenIndicator.let { value ->
                    buildElementModel(
                        value?.container,
                        value?.background,
                        value?.border,
                        value?.dimension,
                        value?.flexChild,
                        value?.spacing,
                        value?.text,
                    )
                }
            // As in the other transitions, duration is stored in order. When
            // conditionalTransitions is null, all four transition models are null.
            PredicatedStyleModel(
                predicates = predicates,
                order = duration,
                style = elementStyle,
            )
        }

    // order comes from the first own block's default flex child, or 0 when any part is missing.
    // startPosition is at least 1: a missing, zero or negative startPosition gives 1, and 3 gives
    // 3. The node is hidden from accessibility only when accessibilityHidden is explicitly true;
    // null keeps it visible.
    return ProgressIndicatorModel(
        properties = containerResult.properties,
        breakpoints = containerResult.breakpoints,
        order =
            containerStyle
                ?.elements
                ?.own
                ?.getOrNull(0)
                ?.defaultState
                ?.flexChild
                ?.order ?: 0,
        containerProperties = containerResult.containerProperties,
        transitionProperties = transitionStyle,
        indicator = dataBinding.bindValue(indicator, null, offerLayout) ?: ContainerStyle.ContainerEmpty,
        indicatorItem = buildStateBlocks(indicatorStyles, indicatorTransition),
        activeIndicatorItem = activeStyles.ifEmpty { null }?.let { buildStateBlocks(it, activeTransition) },
        seenIndicatorItem = seenStyles.ifEmpty { null }?.let { buildStateBlocks(it, seenTransition) },
        startPosition = startPosition?.toInt()?.takeIf { it > 0 } ?: 1,
        accessibilityHidden = accessibilityHidden == true,
    )
}
