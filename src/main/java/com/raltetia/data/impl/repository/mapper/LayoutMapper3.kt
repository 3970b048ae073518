package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import layout.model.ContainerModel
import layout.model.PredicatedStyleModel
import style.ContainerStyle
import com.raltetia.core.model.placement.CreativeIcon
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.DataIconModel
import com.raltetia.network.model.NetworkGeneralProperties
import com.raltetia.network.model.StaticIconModel
import com.raltetia.network.model.TextStylingProperties

/**
 * Builds the primary container for a data-bound icon. The layout order comes from the first own
 * state's default flex-child order, and is 0 when any link in that chain is missing.
 */
fun DataIconModel<WhenPredicate>.toLayout(
    globalStyles: Map<String, Any?>?,
    layoutSchema: OfferLayout?,
    baseUrl: String?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType,
): ContainerModel {
    val styles = getStyles()
    // When there are no conditional transitions, predicatedStyles stays null. Otherwise, one style
    // model is built from the transition value's styles, with null as its first argument.
    val conditionalTransitions = styles?.getConditionalTransitions()

    // Prepare ElementModels
    val predicatedElementModel = conditionalTransitions?.let { conditional ->
        PredicatedStyleModel(
            predicateProps = conditional.getPredicates().map { it.mapPredicate(layoutType) },
            order = conditional.getDuration(),
            style = createElementModel(
                null,
                conditional.getValue().getStyles()?.getBackground(),
                conditional.getValue().getStyles()?.getBorder(),
                conditional.getValue().getStyles()?.getDimension(),
                conditional.getValue().getStyles()?.getFlexChild(),
                conditional.getValue().getStyles()?.getSpacing(),
                conditional.getValue().getStyles()?.getText(),
            ),
        )
    }

    val ownStates = styles?.getElements()?.getOwn()
    // Filled as a side effect of the map below, so it keeps the same order and length as
    // generalStyles. It stays empty when ownStates is null.
    val textStates = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    val generalStyles = ownStates?.map { block ->
        val defaultStyles = block.getDefaultState()
        val pressed = block.getPressed()
        val hovered = block.getHovered()
        val focussed = block.getFocussed()
        val disabled = block.getDisabled()
        textStates.add(
            BasicStateStylingBlock<TextStylingProperties?>(
                defaultStyles.getText(),
                pressed?.getText(),
                hovered?.getText(),
                focussed?.getText(),
                disabled?.getText(),
            ),
        )
        // The default state is read without a null check, while the other four states are
        // nullable. A missing state still gets a NetworkGeneralProperties whose four fields are
        // all null.
        BasicStateStylingBlock<NetworkGeneralProperties?>(
            NetworkGeneralProperties(defaultStyles.getDimension(), defaultStyles.getSpacing(), defaultStyles.getFlexChild(), defaultStyles.getBackground()),
            NetworkGeneralProperties(pressed?.getDimension(), pressed?.getSpacing(), pressed?.getFlexChild(), pressed?.getBackground()),
            NetworkGeneralProperties(hovered?.getDimension(), hovered?.getSpacing(), hovered?.getFlexChild(), hovered?.getBackground()),
            NetworkGeneralProperties(focussed?.getDimension(), focussed?.getSpacing(), focussed?.getFlexChild(), focussed?.getBackground()),
            NetworkGeneralProperties(disabled?.getDimension(), disabled?.getSpacing(), disabled?.getFlexChild(), disabled?.getBackground()),
        )
    }
    // Maps ownStates one-to-one, so index i here matches index i in ownStates.
    val borderStates = ownStates?.map { block ->
        BasicStateStylingBlock(
            block.getDefaultState().getBorder(),
            block.getPressed()?.getBorder(),
            block.getHovered()?.getBorder(),
            block.getFocussed()?.getBorder(),
            block.getDisabled()?.getBorder(),
        )
    }

    val borderStateBlocks = mutableListOf<BasicStateStylingBlock<BorderStylingProperties?>>()
    // Runs once per own state, so getOrNull never goes out of range. A null ownStates gives an
    // empty list. Each block is rebuilt with an explicit nullable BorderStylingProperties type
    // argument.
    repeat(ownStates?.size ?: 0) {
        borderStateBlocks.add(
            BasicStateStylingBlock(
                borderStates?.getOrNull(it)?.getDefaultState(),
                borderStates?.getOrNull(it)?.getPressed(),
                borderStates?.getOrNull(it)?.getHovered(),
                borderStates?.getOrNull(it)?.getFocussed(),
                borderStates?.getOrNull(it)?.getDisabled(),
            ),
        )
    }
    // Prepare ElementStyles
    val initialStyles = generalStyles?.mapStylesList()
    // globalStyles may be null and is passed to toBreakPointMap as is.
    val breakpointStyles = toBreakPointMap(globalStyles)
    val mergedTextStyles = textStates.mergeStyleProperties()
    val borderList = borderStateBlocks.toBorderList(isEditing = false)
    val iconKey = getIconKey()
    // The bound value is cast to CreativeIcon?. A null result gives an empty alignment name, and a
    // non-null value of another type throws ClassCastException.
    val icon = dataBinding.bindValueAsync(iconKey,
        CreativeIcon::class.java, layoutSchema) as CreativeIcon?
    val containerAlignmentStyle = ContainerStyle.ContainerAlignment(icon?.getName() ?: "")
    // Prepare Container
    return ContainerModel.ContainerPrimaryModel(
        elementStyles = initialStyles,
        predicatedStyles = predicatedElementModel,
        screenSpecificStyles = breakpointStyles,
        order = getStyles()?.getElements()?.getOwn()?.getOrNull(0)?.getDefaultState()?.getFlexChild()?.getOrder() ?: 0,
        textStyles = mergedTextStyles,
        borderElements = borderList,
        isEditing = false,
        containerAlignment = containerAlignmentStyle,
    )
}

/**
 * Mirrors DataIconModel.toLayout with three differences. Conditional styles come from
 * getValue().getOwn(), alignment uses this model's own name with no data binding, and the result
 * is a ContainerSecondaryModel.
 */
fun StaticIconModel<WhenPredicate>.toAlternateLayout(
    globalStyles: Map<String, Any?>?,
    layoutType: LayoutType,
): ContainerModel {
    val styles = getStyles()
    val conditionalTransitions = styles?.getConditionalTransitions()

    // Prepare ElementModels
    val predicatedElementModel = conditionalTransitions?.let { conditional ->
        PredicatedStyleModel(
            predicateProps = conditional.getPredicates().map { it.mapPredicate(layoutType) },
            order = conditional.getDuration(),
            style = createElementModel(
                null,
                conditional.getValue().getOwn()?.getBackground(),
                conditional.getValue().getOwn()?.getBorder(),
                conditional.getValue().getOwn()?.getDimension(),
                conditional.getValue().getOwn()?.getFlexChild(),
                conditional.getValue().getOwn()?.getSpacing(),
                conditional.getValue().getOwn()?.getText(),
            ),
        )
    }

    val ownStates = styles?.getElements()?.getOwn()
    val textStates = mutableListOf<BasicStateStylingBlock<TextStylingProperties?>>()
    val generalStyles = ownStates?.map { block ->
        val defaultStyles = block.getDefaultState()
        val pressed = block.getPressed()
        val hovered = block.getHovered()
        val focussed = block.getFocussed()
        val disabled = block.getDisabled()
        // Appended in step with the map result, keeping text states index-aligned with
        // generalStyles.
        textStates.add(
            BasicStateStylingBlock<TextStylingProperties?>(
                defaultStyles.getText(),
                pressed?.getText(),
                hovered?.getText(),
                focussed?.getText(),
                disabled?.getText(),
            ),
        )
        // Every state slot gets a NetworkGeneralProperties, even when that state is null.
        BasicStateStylingBlock<NetworkGeneralProperties?>(
            NetworkGeneralProperties(defaultStyles.getDimension(), defaultStyles.getSpacing(), defaultStyles.getFlexChild(), defaultStyles.getBackground()),
            NetworkGeneralProperties(pressed?.getDimension(), pressed?.getSpacing(), pressed?.getFlexChild(), pressed?.getBackground()),
            NetworkGeneralProperties(hovered?.getDimension(), hovered?.getSpacing(), hovered?.getFlexChild(), hovered?.getBackground()),
            NetworkGeneralProperties(focussed?.getDimension(), focussed?.getSpacing(), focussed?.getFlexChild(), focussed?.getBackground()),
            NetworkGeneralProperties(disabled?.getDimension(), disabled?.getSpacing(), disabled?.getFlexChild(), disabled?.getBackground()),
        )
    }
    val borderStates = ownStates?.map { block ->
        BasicStateStylingBlock(
            block.getDefaultState().getBorder(),
            block.getPressed()?.getBorder(),
            block.getHovered()?.getBorder(),
            block.getFocussed()?.getBorder(),
            block.getDisabled()?.getBorder(),
        )
    }

    val borderStateBlocks = mutableListOf<BasicStateStylingBlock<BorderStylingProperties?>>()
    // Iterates over the ownStates size, so every borderStates lookup is in range, and a null
    // ownStates yields no blocks.
    repeat(ownStates?.size ?: 0) {
        borderStateBlocks.add(
            BasicStateStylingBlock(
                borderStates?.getOrNull(it)?.getDefaultState(),
                borderStates?.getOrNull(it)?.getPressed(),
                borderStates?.getOrNull(it)?.getHovered(),
                borderStates?.getOrNull(it)?.getFocussed(),
                borderStates?.getOrNull(it)?.getDisabled(),
            ),
        )
    }
    // Prepare ElementStyles
    val initialStyles = generalStyles?.mapStylesList()
    val breakpointStyles = toBreakPointMap(globalStyles)
    val mergedTextStyles = textStates.mergeStyleProperties()
    val borderList = borderStateBlocks.toBorderList(isEditing = false)

    // Container alignment
    val containerAlignmentStyle = ContainerStyle.ContainerAlignment(getName())
    // Prepare Container
    return ContainerModel.ContainerSecondaryModel(
        elementStyles = initialStyles,
        predicatedStyles = predicatedElementModel,
        screenSpecificStyles = breakpointStyles,
        order = getStyles()?.getElements()?.getOwn()?.getOrNull(0)?.getDefaultState()?.getFlexChild()?.getOrder() ?: 0,
        textStyles = mergedTextStyles,
        borderElements = borderList,
        isEditing = false,
        containerAlignment = containerAlignmentStyle,
    )
}
