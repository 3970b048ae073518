/*
 * Builds the bottom sheet wrapper model from per-variant state styles. Container styling goes
 * through buildContainerModel, and background styling goes through mapPropertyList.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BottomSheetWrapperStyles
import layout.model.BottomSheetWrapper

/**
 * Each list element is one variant. An empty list gives an id of 0 and empty per-group lists.
 */
internal fun mapProperties(properties: List<BasicStateStylingBlock<BottomSheetWrapperStyles>>): BottomSheetWrapper {
    val defaultVariantCount = properties.size
    // This keeps the container of each state per variant, with absent states mapped to null.
    val containerProperties = properties.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.container,
            pressed = it.pressed?.container,
            hovered = it.hovered?.container,
            focussed = it.focussed?.container,
            disabled = it.disabled?.container
        )
    }
    val elementProperties = properties.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.background,
            pressed = it.pressed?.background,
            hovered = it.hovered?.background,
            focussed = it.focussed?.background,
            disabled = it.disabled?.background
        )
    }
    // Only containerProperties is taken from this model. Background styling goes through
    // mapPropertyList below.
    val containerModel = buildContainerModel(
        id = defaultVariantCount,
        containers = containerProperties,
        backgrounds = elementProperties
    )

    // This is the same background projection as elementProperties, built again. This copy is the
    // one handed to mapPropertyList.
    val defaultElementProperties = properties.map {
        BasicStateStylingBlock(
            defaultState = it.defaultState.background,
            pressed = it.pressed?.background,
            hovered = it.hovered?.background,
            focussed = it.focussed?.background,
            disabled = it.disabled?.background
        )
    }
    val backgroundProperties = mapPropertyList(defaultElementProperties)
    return BottomSheetWrapper(
        background = backgroundProperties,
        containerProperties = containerModel.containerProperties
    )
}
