/*
 * Converts network column schemas into LayoutModel trees. Each entry point maps its children
 * first, through mapChildren or mapLayoutSchema, and then passes the resulting list to
 * buildLayout. buildLayout splits the column's state-styling blocks into one list per style
 * property. It feeds those lists and the state overrides to buildContainerModel and wraps the
 * result in a ColumnModel. A scrollable column has no builder of its own: its styles are converted
 * to ColumnStyle and it is rebuilt as a ColumnNode, so it goes through the same buildLayout path
 * with the scrollable flag set.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.AccessibilityGroupedLayoutChildren
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ColumnElements
import com.raltetia.network.model.ColumnNode
import com.raltetia.network.model.ColumnStyle
import com.raltetia.network.model.ColumnTransitions
import com.raltetia.network.model.ConditionalStyleTransition
import com.raltetia.network.model.LayoutStyle
import com.raltetia.network.model.ScrollableColumnModel
import com.raltetia.network.model.ScrollableColumnStyle
import layout.model.ColumnModel
import layout.model.LayoutModel
import layout.model.PredicatedStyleModel

@Suppress("unused")
internal object LayoutMapper {
    /**
     * Root entry point: each child is mapped with mapChildren and the column is built with
     * isGrouped set. The result therefore has groupDescendants true, while the other two entry
     * points build with it false.
     */
    fun ColumnNode<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapRootLayout(
        state: Map<String, Any>?,
        layoutVariantSchema: OfferLayout?,
        dataBinding: BindValueRepository,
        partnerView: LayoutType,
    ): LayoutModel {
        val mappedChildren = children.map {
            mapChildren(it, state, layoutVariantSchema, dataBinding, partnerView)
        }
        return buildLayout(state, mappedChildren, partnerView, true)
    }

    /**
     * Same flow as the root mapping, except that each child maps itself through mapLayoutSchema
     * with the parent key, and descendants are not grouped.
     */
    fun ColumnNode<LayoutSchemaModel, WhenPredicate>.mapKeyedLayout(
        state: Map<String, Any>?,
        layoutVariantSchema: OfferLayout?,
        parentKey: String?,
        dataBinding: BindValueRepository,
        partnerView: LayoutType,
    ): LayoutModel {
        val mappedChildren = children.map {
            it.mapLayoutSchema(state, layoutVariantSchema, parentKey, dataBinding, partnerView)
        }
        return buildLayout(state, mappedChildren, partnerView, false)
    }

    fun ScrollableColumnModel<LayoutSchemaModel, WhenPredicate>.mapGroupedLayout(
        state: Map<String, Any>?,
        layoutVariantSchema: OfferLayout?,
        parentKey: String?,
        dataBinding: BindValueRepository,
        partnerView: LayoutType,
    ): LayoutModel {
        val mappedChildren = children.map {
            it.mapLayoutSchema(state, layoutVariantSchema, parentKey, dataBinding, partnerView)
        }
        val scrollableColumn = styles?.elements
        // Converts each state block's ScrollableColumnStyle to ColumnStyle state by state.
        // defaultState is always converted, and a missing pressed, hovered, focussed or disabled
        // state stays null. The whole list is null when styles, elements or own is missing.
        val ownScrollableColumnStyles = scrollableColumn?.own?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.toSchemaModel(),
                pressed = stateBlock.pressed?.toSchemaModel(),
                hovered = stateBlock.hovered?.toSchemaModel(),
                focussed = stateBlock.focussed?.toSchemaModel(),
                disabled = stateBlock.disabled?.toSchemaModel(),
            )
        }
        // Predicates and duration are kept as they are and only the own style is converted. A
        // transition without an own style therefore gets a ColumnTransitions holding null.
        val scrollableColumnTransitions = styles?.conditionalTransitions?.let {
            ConditionalStyleTransition(
                predicates = it.predicates,
                duration = it.duration,
                value = ColumnTransitions(
                    it.value.own?.toSchemaModel()
                ),
            )
        }

        // The scrollable column is mapped as a plain column whose layout is built as scrollable
        val columnSchemaModel = ColumnNode(
            style = ownScrollableColumnStyles?.let {
                // A style is attached only when own state blocks exist, so conditional transitions
                // on a column with no own blocks are not carried into the rebuilt node.
                LayoutStyle(
                    elements = ColumnElements(
                        own = ownScrollableColumnStyles
                    ),
                    conditionalTransitions = scrollableColumnTransitions
                )
            },
            children = mappedChildren
        )
        // Builds with isGrouped false and scrollable true. mappedChildren is passed again because
        // buildLayout works from its argument, not from the node's children.
        return columnSchemaModel.buildLayout(state, mappedChildren, partnerView, false, true)
    }

    /**
     * Only these six fields are carried into ColumnStyle, field for field.
     */
    fun ScrollableColumnStyle.toSchemaModel(): ColumnStyle {
        return ColumnStyle(
            container = container,
            background = background,
            border = border,
            dimension = dimension,
            flexChild = flexChild,
            spacing = spacing,
        )
    }

    /**
     * Turns style.elements.own into six parallel lists, one per style property, each holding one
     * BasicStateStylingBlock per source block in the same order. For example, two source blocks
     * give a containers list of two blocks whose states hold only their container part. Every list
     * is null when the node has no style, elements or own.
     */
    fun ColumnNode<*, WhenPredicate>.buildLayout(
        state: Map<String, Any>?,
        mappedChildren: List<LayoutModel>,
        partnerView: LayoutType,
        isGrouped: Boolean = false,
        scrollable: Boolean = false,
    ): LayoutModel {
        // Built only when conditionalTransitions is present. Predicates are mapped for the partner
        // view, and the transition's own style is flattened into one element model, with every
        // field null when own is missing.
        val predicatedStyleModel = style?.conditionalTransitions?.let {
            PredicatedStyleModel(
                predicates = it.predicates.map { predicate -> predicate.mapPredicate(partnerView) },
                order = it.duration,
                style = buildElementModel(
                    containerStyling = it.value.own?.container,
                    backgroundStyling = it.value.own?.background,
                    borderStyling = it.value.own?.border,
                    dimensionStyling = it.value.own?.dimension,
                    flexChildStyling = it.value.own?.flexChild,
                    spacingStyling = it.value.own?.spacing,
                )
            )
        }

        val elements = style?.elements?.own

        val containerStyles = elements?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.container,
                pressed = stateBlock.pressed?.container,
                hovered = stateBlock.hovered?.container,
                focussed = stateBlock.focussed?.container,
                disabled = stateBlock.disabled?.container,
            )
        }

        val backgroundElements = style?.elements?.own

        val background = backgroundElements?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.background,
                pressed = stateBlock.pressed?.background,
                hovered = stateBlock.hovered?.background,
                focussed = stateBlock.focussed?.background,
                disabled = stateBlock.disabled?.background,
            )
        }

        val borderElements = style?.elements?.own

        val border = borderElements?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.border,
                pressed = stateBlock.pressed?.border,
                hovered = stateBlock.hovered?.border,
                focussed = stateBlock.focussed?.border,
                disabled = stateBlock.disabled?.border,
            )
        }

        val dimensionElements = style?.elements?.own
        val dimension = dimensionElements?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.dimension,
                pressed = stateBlock.pressed?.dimension,
                hovered = stateBlock.hovered?.dimension,
                focussed = stateBlock.focussed?.dimension,
                disabled = stateBlock.disabled?.dimension,
            )
        }

        val flexChildElements = style?.elements?.own
        val flexChild = flexChildElements?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.flexChild,
                pressed = stateBlock.pressed?.flexChild,
                hovered = stateBlock.hovered?.flexChild,
                focussed = stateBlock.focussed?.flexChild,
                disabled = stateBlock.disabled?.flexChild,
            )
        }

        val spacingElements = style?.elements?.own
        val spacing = spacingElements?.map { stateBlock ->
            BasicStateStylingBlock(
                defaultState = stateBlock.defaultState.spacing,
                pressed = stateBlock.pressed?.spacing,
                hovered = stateBlock.hovered?.spacing,
                focussed = stateBlock.focussed?.spacing,
                disabled = stateBlock.disabled?.spacing,
            )
        }

        // The state map goes through as overrides, and isScrollable carries the flag set by
        // mapGroupedLayout.
        val columnSchemaModel = buildContainerModel(
            overrides = state,
            children = mappedChildren,
            id = style?.elements?.own?.size,
            containers = containerStyles,
            backgrounds = background,
            borders = border,
            dimensions = dimension,
            flexChildren = flexChild,
            spacings = spacing,
            isScrollable = scrollable,
        )

        // order is the flexChild order of the first block's default state; it falls back to 0 when
        // there are no blocks or no flexChild order. Properties, breakpoints, containerProperties
        // and children are taken from the container model.
        return ColumnModel(
            properties = columnSchemaModel.properties,
            breakpoints = columnSchemaModel.breakpoints,
            order = style?.elements?.own?.getOrNull(0)
                ?.defaultState?.flexChild?.order ?: 0,
            groupDescendants = isGrouped,
            containerProperties = columnSchemaModel.containerProperties,
            transitionProperties = predicatedStyleModel,
            children = columnSchemaModel.children
        )
    }
}
