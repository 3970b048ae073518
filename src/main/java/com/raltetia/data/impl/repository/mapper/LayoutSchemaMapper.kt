/*
 * Converts network row, scrollable-row and z-stack models, with their state styles and conditional
 * transitions, into layout models. Each entry point first maps its children, then hands a RowModel
 * to buildLayout. buildLayout splits each element style block into six per-property state lists,
 * takes a dimension and an order from the first block's default state, and turns a conditional
 * transition into a predicated style. Scrollable rows and z-stacks are first rewritten as RowModel
 * with RowStyle blocks so they can share that path, and z-stacks then copy the built row's fields
 * into a z-stack model. Grouped variants pass no accessibility state and mark descendants as
 * grouped.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.AccessibilityGroupedLayoutChildren
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ConditionalStyleTransition
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.DimensionWidthFitValue
import com.raltetia.network.model.DimensionWidthValue
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.LayoutStyle
import com.raltetia.network.model.RowElements
import com.raltetia.network.model.RowModel
import com.raltetia.network.model.RowStyle
import com.raltetia.network.model.RowTransitions
import com.raltetia.network.model.ScrollableRowModel
import com.raltetia.network.model.ScrollableRowStyle
import layout.model.LayoutModel
import layout.model.PredicatedStyleModel
import layout.model.RowModel as LayoutRowModel
import layout.model.ZStackModel as LayoutZStackModel
import com.raltetia.network.model.ZStackModel
import com.raltetia.network.model.ZStackStyle
import com.raltetia.network.model.ContainerStylingProperties

/**
 * Copies the six styling fields both types share, by position, so a scrollable row's styles can go
 * through the row-building path in mapLayoutSchema.
 */
internal fun ScrollableRowStyle.toLayoutStyle(): RowStyle = RowStyle(
    container,
    background,
    border,
    dimension,
    flexChild,
    spacing
)

/**
 * Builds a row whose children are accessibility-grouped; passing hasWeight = true is what sets
 * groupDescendants on the resulting layout row.
 */
internal fun RowModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapGroupedLayout(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel {
    val children = mapGroupedChildren(positionsMap, offerLayout, dataBinding, layoutType)

    return buildLayout(
        this,
        positionsMap,
        children,
        layoutType,
        hasWeight = true
    )
}

/**
 * Plain row: children are mapped with the accessibility state, and buildLayout runs with its
 * defaults, so the row neither groups descendants nor is marked scrollable.
 */
internal fun RowModel<LayoutSchemaModel, WhenPredicate>.mapLayout(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    accessibilityState: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel {
    val children = mapChildren(positionsMap, offerLayout, accessibilityState, dataBinding, layoutType)

    return buildLayout(
        this,
        positionsMap,
        children,
        layoutType
    )
}

/**
 * Rewrites a scrollable row as an ordinary RowModel and builds it with isSchemaLayout = true,
 * which buildLayout passes on as isScrollable, and with descendants not grouped.
 */
internal fun ScrollableRowModel<LayoutSchemaModel, WhenPredicate>.mapLayoutSchema(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    accessibilityState: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel {
    val children = mapScrollableChildren(positionsMap, offerLayout, accessibilityState, dataBinding, layoutType)

    // Gives one converted block per own style block, in the same order, or null when styles,
    // elements or own is missing; the default state is always converted, while the other states
    // stay null when absent.
    val schemaStateStyles = styles?.elements?.own?.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.toLayoutStyle(),
            pressed = it.pressed?.toLayoutStyle(),
            hovered = it.hovered?.toLayoutStyle(),
            focussed = it.focussed?.toLayoutStyle(),
            disabled = it.disabled?.toLayoutStyle(),
        )
    }

    // Only the transition's own style is carried into the row transition, and predicates and
    // duration pass through unchanged.
    val transition = styles?.conditionalTransitions?.let {
        ConditionalStyleTransition(
            predicates = it.predicates,
            duration = it.duration,
            value = RowTransitions(
                it.value.own?.toLayoutStyle()
            )
        )
    }

    // This is null only when there are neither own element styles nor a conditional transition.
    val styles = if (schemaStateStyles != null || transition != null) {
        LayoutStyle(
            elements = schemaStateStyles?.let {
                RowElements(
                    own = it
                )
            },
            conditionalTransitions = transition
        )
    } else {
        null
    }

    // The new RowModel gets the mapped children as its own children, and the same list is passed
    // again as buildLayout's children argument.
    return buildLayout(
        RowModel(
            styles,
            children,
        ),
        positionsMap,
        children,
        layoutType,
        hasWeight = false,
        isSchemaLayout = true
    )
}

/**
 * Each grouped child is mapped through the five-argument mapChildren, so no accessibility state
 * reaches these children.
 */
internal fun RowModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapGroupedChildren(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    bindRepo: BindValueRepository,
    layoutTypeForAssets: LayoutType
): List<LayoutModel> = children.map {
    mapChildren(it, positionsMap, offerLayout, bindRepo, layoutTypeForAssets)
}

/**
 * The output keeps the input order and size, so an empty children list gives an empty result.
 */
internal fun RowModel<LayoutSchemaModel, WhenPredicate>.mapChildren(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    accessibilityState: String?,
    bindRepo: BindValueRepository,
    layoutType: LayoutType
): List<LayoutModel> = children.map {
    it.mapLayoutSchema(positionsMap, offerLayout, accessibilityState, bindRepo, layoutType)
}

internal fun ScrollableRowModel<LayoutSchemaModel, WhenPredicate>.mapScrollableChildren(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    accessibilityState: String?,
    bindRepo: BindValueRepository,
    layoutType: LayoutType
): List<LayoutModel> = children.map {
    it.mapLayoutSchema(positionsMap, offerLayout, accessibilityState, bindRepo, layoutType)
}

/**
 * Shared builder for rows, scrollable rows and z-stacks. Styling is read only from model.styles,
 * and the children argument, not model.children, is what reaches buildContainerModel. hasWeight
 * becomes groupDescendants and isSchemaLayout becomes isScrollable.
 */
internal fun buildLayout(
    model: RowModel<*, WhenPredicate>,
    positionsMap: Map<String, Any>?,
    children: List<LayoutModel>,
    layoutTypeForAssets: LayoutType,
    hasWeight: Boolean = false,
    isSchemaLayout: Boolean = false
): LayoutRowModel {
    // Only the first own block's default state decides the dimension and the order below; later
    // blocks and non-default states still reach the per-property lists, but not these two values.
    val parentClosestStyle = model.styles?.elements?.own?.firstOrNull()?.defaultState

    // A row without an explicit width fits its content
    val dimension = if (parentClosestStyle?.dimension?.width != null) {
        parentClosestStyle.dimension
    } else {
        // A first default state whose dimension has a null width but other fields set is copied
        // with width Fit(FitWidth), keeping those fields. If there is no style or no dimension at
        // all, copy yields null and a fresh object is built with every argument null except a
        // Fit(FitWidth) width value.
        parentClosestStyle?.dimension?.copy(
            width = DimensionWidthValue.Fit(DimensionWidthFitValue.FitWidth)
        ) ?: DimensionStylingProperties(
            null,
            null,
            DimensionWidthValue.Fit(DimensionWidthFitValue.FitWidth),
            null,
            null,
            null,
            null
        )
    }

    // This is null when there are no conditional transitions. Each predicate is mapped for the
    // layout type, the transition's duration is stored as the predicated style's order, and the
    // six fields of its own style go to buildElementModel, all null when own is null.
    val conditionalStyle =
        model.styles?.conditionalTransitions?.let { conditionalTransitions ->
            PredicatedStyleModel(
                predicates = conditionalTransitions.predicates.map { predicate ->
                    predicate.mapPredicate(layoutTypeForAssets)
                },
                order = conditionalTransitions.duration,
                style = buildElementModel(
                    conditionalTransitions.value.own?.container,
                    conditionalTransitions.value.own?.background,
                    conditionalTransitions.value.own?.border,
                    conditionalTransitions.value.own?.dimension,
                    conditionalTransitions.value.own?.flexChild,
                    conditionalTransitions.value.own?.spacing
                )
            )
        }
    // Counts the own style blocks, for example 2 for a default block plus one more; it is null,
    // not 0, when any link in the chain is missing.
    val elements = model.styles?.elements?.own?.size
    // The six lists below each hold one entry per own block, in the same order, so index i of
    // every list describes the same block; each list is null exactly when own is null.
    return buildContainerModel(
        positionsMap,
        children,
        elements,
        model.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                defaultState = it.defaultState.container,
                pressed = it.pressed?.container,
                hovered = it.hovered?.container,
                focussed = it.focussed?.container,
                disabled = it.disabled?.container
            )
        },
        model.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                defaultState = it.defaultState.background,
                pressed = it.pressed?.background,
                hovered = it.hovered?.background,
                focussed = it.focussed?.background,
                disabled = it.disabled?.background
            )
        },
        model.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                defaultState = it.defaultState.border,
                pressed = it.pressed?.border,
                hovered = it.hovered?.border,
                focussed = it.focussed?.border,
                disabled = it.disabled?.border
            )
        },
        model.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                defaultState = it.defaultState.dimension,
                pressed = it.pressed?.dimension,
                hovered = it.hovered?.dimension,
                focussed = it.focussed?.dimension,
                disabled = it.disabled?.dimension
            )
        },
        model.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                defaultState = it.defaultState.flexChild,
                pressed = it.pressed?.flexChild,
                hovered = it.hovered?.flexChild,
                focussed = it.focussed?.flexChild,
                disabled = it.disabled?.flexChild
            )
        },
        model.styles?.elements?.own?.map {
            BasicStateStylingBlock(
                defaultState = it.defaultState.spacing,
                pressed = it.pressed?.spacing,
                hovered = it.hovered?.spacing,
                focussed = it.focussed?.spacing,
                disabled = it.disabled?.spacing
            )
        },
        dimension,
        isScrollable = isSchemaLayout
    ).let {
        // Copies the built container's properties, breakpoints and children into a row; the order
        // falls back to 0 when the first block has no flexChild order.
        LayoutRowModel(
            properties = it.properties,
            breakpoints = it.breakpoints,
            order = model.styles?.elements?.own?.firstOrNull()?.defaultState?.flexChild?.order ?: 0,
            groupDescendants = hasWeight,
            containerProperties = it.containerProperties,
            transitionProperties = conditionalStyle,
            children = it.children
        )
    }
}

/**
 * A z-stack is a row's container laid over its children instead of beside them: its container
 * styling has no gap, and a grouped z-stack groups its descendants as a grouped row does.
 */
internal fun ZStackModel<LayoutSchemaModel, WhenPredicate>.toZStackLayout(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    accessibilityState: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel = buildZStack(
    this,
    positionsMap,
    children.map { it.mapLayoutSchema(positionsMap, offerLayout, accessibilityState, dataBinding, layoutType) },
    layoutType,
    groupDescendants = false
)

/**
 * Grouped z-stack: children go through the five-argument mapChildren without an accessibility
 * state, and groupDescendants is true.
 */
internal fun ZStackModel<AccessibilityGroupedLayoutChildren, WhenPredicate>.mapGroupedLayout(
    positionsMap: Map<String, Any>?,
    offerLayout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel = buildZStack(
    this,
    positionsMap,
    children.map { mapChildren(it, positionsMap, offerLayout, dataBinding, layoutType) },
    layoutType,
    groupDescendants = true
)

/**
 * Carries justifyContent, alignItems, shadow, overflow and blur into a new
 * ContainerStylingProperties and passes null as the fifth argument; a null container stays null.
 */
private fun ZStackStyle.toRowStyle(): RowStyle = RowStyle(
    container?.let { ContainerStylingProperties(it.justifyContent, it.alignItems, it.shadow, it.overflow, null, it.blur) },
    background,
    border,
    dimension,
    flexChild,
    spacing
)

/**
 * Reuses buildLayout by re-expressing the z-stack's styles as row styles, then copies each field
 * of the built row into a z-stack model.
 */
private fun buildZStack(
    model: ZStackModel<*, WhenPredicate>,
    positionsMap: Map<String, Any>?,
    children: List<LayoutModel>,
    layoutType: LayoutType,
    groupDescendants: Boolean
): LayoutZStackModel {
    // When the z-stack has no styles the row has none either, so buildLayout falls back to a
    // fit-width dimension and order 0.
    val asRow = RowModel<LayoutModel, WhenPredicate>(
        model.styles?.let { styles ->
            LayoutStyle(
                elements = styles.elements?.let { elements ->
                    RowElements(
                        elements.own.map {
                            BasicStateStylingBlock(
                                defaultState = it.defaultState.toRowStyle(),
                                pressed = it.pressed?.toRowStyle(),
                                hovered = it.hovered?.toRowStyle(),
                                focussed = it.focussed?.toRowStyle(),
                                disabled = it.disabled?.toRowStyle(),
                            )
                        }
                    )
                },
                conditionalTransitions = styles.conditionalTransitions?.let {
                    // Predicates and duration pass through unchanged, and only the transition's
                    // own style is converted.
                    ConditionalStyleTransition(it.predicates, it.duration, RowTransitions(it.value.own?.toRowStyle()))
                }
            )
        },
        children
    )
    // Setting hasWeight to groupDescendants makes the row's groupDescendants match the value
    // written again into the z-stack below.
    val row = buildLayout(asRow, positionsMap, children, layoutType, hasWeight = groupDescendants)
    return LayoutZStackModel(
        properties = row.properties,
        breakpoints = row.breakpoints,
        order = row.order,
        groupDescendants = groupDescendants,
        containerProperties = row.containerProperties,
        transitionProperties = row.transitionProperties,
        children = row.children
    )
}
