/*
 * Converts network shadow styling into layout shadow models, filling missing values from earlier
 * data. mergeInsets fills one shadow's unset fields from another, and toRect turns the merged
 * shadow into a ContainerShadowModel. toPropertySets and toFrames walk their lists in order and
 * carry the last merged shadow forward, so each output entry inherits what earlier entries set.
 * Both return one result per input entry, in input order.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.Shadow
import layout.model.BasicStateBlock
import layout.model.ContainerShadowModel
import layout.model.Offset
import layout.model.StatelessStylingBlock
import layout.model.ThemeColorModel

// Values set on model take precedence; missing ones are taken from existingModel.
internal fun mergeInsets(model: Shadow?, existingModel: Shadow?): Shadow? {
    val theModel =
        if (model == null && existingModel == null) {
            // When neither side has a shadow the result stays null, so callers can tell a missing
            // state apart from a zero shadow.
            null
        } else {
            Shadow(
                offsetX = model?.offsetX ?: existingModel?.offsetX,
                offsetY = model?.offsetY ?: existingModel?.offsetY,
                blurRadius = model?.blurRadius ?: existingModel?.blurRadius,
                spreadRadius = model?.spreadRadius ?: existingModel?.spreadRadius,
                color = requireNotNull(model?.color ?: existingModel?.color)
            )
        }
    return theModel
}

internal fun toPropertySet(properties: BasicStateStylingBlock<Shadow?>): BasicStateBlock<ContainerShadowModel> {
    return with(properties) {
        // A missing default state becomes a zero shadow with an empty theme color, while the other
        // states stay null when absent.
        BasicStateBlock(
            defaultState = defaultState?.toRect() ?: ContainerShadowModel(
                Offset(0, 0),
                ThemeColorModel(null, null),
                0.0f,
                0.0f
            ),
            pressed = properties.pressed?.toRect(),
            hovered = properties.hovered?.toRect(),
            focussed = properties.focussed?.toRect(),
            disabled = properties.disabled?.toRect(),
        )
    }
}

internal fun Shadow.toRect() = ContainerShadowModel(
    offset = Offset(x = offsetX?.toInt() ?: 0, y = offsetY?.toInt() ?: 0),
    color = color.mapColor(),
    blurRadius = blurRadius,
    spreadRadius = spreadRadius
)

// Each entry inherits unset values from the previous entries; state values fall back to the default state.
internal fun toPropertySets(properties: List<BasicStateStylingBlock<Shadow?>>): List<BasicStateBlock<ContainerShadowModel>> {
    val result = ArrayList<BasicStateBlock<ContainerShadowModel>>(properties.size)

    var existingDefaultModel: Shadow? = null
    var existingPressedModel: Shadow? = null
    var existingHoveredModel: Shadow? = null
    var existingFocussedModel: Shadow? = null
    var existingDisabledModel: Shadow? = null
    for (d in properties) {
        val theDefaultModel = mergeInsets(d.defaultState, existingDefaultModel)
        // Each state is merged with the previous entries' state, so an entry without it keeps the
        // earlier values for the next entries.
        val thePressedModel = mergeInsets(d.pressed, existingPressedModel)
        val theHoveredModel = mergeInsets(d.hovered, existingHoveredModel)
        val theFocussedModel = mergeInsets(d.focussed, existingFocussedModel)
        val theDisabledModel = mergeInsets(d.disabled, existingDisabledModel)

        val de = toPropertySet(
            BasicStateStylingBlock(
                defaultState = theDefaultModel,
                pressed = mergeInsets(thePressedModel, theDefaultModel),
                hovered = mergeInsets(theHoveredModel, theDefaultModel),
                focussed = mergeInsets(theFocussedModel, theDefaultModel),
                disabled = mergeInsets(theDisabledModel, theDefaultModel)
            )
        )

        result.add(de)
        existingDefaultModel = theDefaultModel
        // The chain keeps each state before the default is filled in, so default values never pass
        // into the next entry's state chain.
        existingPressedModel = thePressedModel
        existingHoveredModel = theHoveredModel
        existingFocussedModel = theFocussedModel
        existingDisabledModel = theDisabledModel
    }
    return result
}

internal fun toFrames(properties: List<ChildDto<Shadow?>>): List<StatelessStylingBlock<ContainerShadowModel>> {
    val result = ArrayList<StatelessStylingBlock<ContainerShadowModel>>(properties.size)

    var existingModel: Shadow? = null
    for (d in properties) {
        // For example, [{offsetX 1, color c}, {offsetY 3}] gives a second frame with offsetX 1,
        // offsetY 3 and color c.
        val theModel = mergeInsets(d.value, existingModel)

        result.add(
            StatelessStylingBlock(
                theModel?.toRect() ?: ContainerShadowModel(
                    Offset(0, 0),
                    ThemeColorModel(null, null),
                    0.0f,
                    0.0f
                )
            )
        )
        existingModel = theModel
    }
    return result
}
