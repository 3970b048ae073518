/*
 * Converts a network overlay description into a layout OverlayModel. toOfferModel maps every child
 * schema through mapSchemaModels, then passes that list to buildOfferModel. buildOfferModel
 * collects the per-element style slices, the optional conditional transition style and the wrapper
 * styles, and combines them through buildFlexModel and PropertiesMapper.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.LayoutSchemaModel
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.OverlayStyles
import com.raltetia.network.model.OverlayTransitions
import com.raltetia.network.model.OverlayWrapperStyles

object OfferLayoutMapper2 {

    /**
     * Children are mapped first because buildOfferModel needs the finished child list to hand to
     * buildFlexModel.
     */
    fun toOfferModel(
        overlay: com.raltetia.network.model.OverlayModel<LayoutSchemaModel, WhenPredicate>,
        bindingValues: Map<String, Any>?,
        layout: com.raltetia.core.model.placement.OfferLayout?,
        dataBinding: com.raltetia.data.api.BindValueRepository,
        layoutType: LayoutType,
    ): layout.model.LayoutModel {
        return buildOfferModel(overlay, bindingValues, mapSchemaModels(overlay, bindingValues, layout, dataBinding, layoutType), layoutType)
    }

    fun mapSchemaModels(
        overlay: com.raltetia.network.model.OverlayModel<LayoutSchemaModel, WhenPredicate>,
        bindingValues: Map<String, Any>?,
        layout: com.raltetia.core.model.placement.OfferLayout?,
        dataBinding: com.raltetia.data.api.BindValueRepository,
        type: LayoutType,
    ): List<layout.model.LayoutModel> {
        // Keeps the order of overlay.children, so output index i comes from input child i, and an
        // empty children list gives an empty result; every child's mapLayoutSchema call gets null
        // as its third argument.
        return overlay.children.map {
            it.mapLayoutSchema(bindingValues, layout, null, dataBinding, type)
        }
    }

    fun buildOfferModel(
        overlay: com.raltetia.network.model.OverlayModel<LayoutSchemaModel, WhenPredicate>,
        bindingValues: Map<String, Any>?,
        children: List<layout.model.LayoutModel>,
        type: LayoutType,
    ): layout.model.LayoutModel {
        // This is null when styles or conditionalTransitions is null; otherwise the value must be
        // an OverlayTransitions, or the cast throws ClassCastException.
        val predicatedStyle = overlay.styles?.conditionalTransitions?.let { transitions ->
            val predicates = transitions.predicates.map { it.mapPredicate(type) }
            val own = (transitions.value as OverlayTransitions).own

            val elementStyle = buildElementModel(
                containerStyling = own?.container,
                backgroundStyling = own?.background,
                borderStyling = own?.border,
                dimensionStyling = own?.dimension,
                flexChildStyling = own?.flexChild,
                spacingStyling = own?.spacing,
            )

            layout.model.PredicatedStyleModel(
                predicates = predicates,
                order = transitions.duration,
                style = elementStyle,
            )
        }

        // Every list below walks elements.own in the same order, so index i in each list comes
        // from the same entry: three entries give three-item lists and id 3, while missing styles
        // or elements give null lists and id 0. Each defaultState must be an OverlayStyles for the
        // casts to succeed.
        val size = overlay.styles?.elements?.own?.size ?: 0
        val containers = overlay.styles?.elements?.own?.map { ChildDto(value = (it.defaultState as OverlayStyles).container) }
        val backgrounds = overlay.styles?.elements?.own?.map { ChildDto(value = (it.defaultState as OverlayStyles).background) }
        val borders = overlay.styles?.elements?.own?.map { ChildDto(value = (it.defaultState as OverlayStyles).border) }
        val dimensions = overlay.styles?.elements?.own?.map { ChildDto(value = (it.defaultState as OverlayStyles).dimension) }
        val flexChildren = overlay.styles?.elements?.own?.map { ChildDto(value = (it.defaultState as OverlayStyles).flexChild) }
        val spacings = overlay.styles?.elements?.own?.map { ChildDto(value = (it.defaultState as OverlayStyles).spacing) }

        val flexModel = buildFlexModel(
            overrides = bindingValues,
            children = children,
            id = size,
            containers = containers,
            backgrounds = backgrounds,
            borders = borders,
            dimensions = dimensions,
            flexChildren = flexChildren,
            spacings = spacings,
        )

        // Only container and background are copied from each wrapper state, and a null wrapper
        // list leaves overlayWrapper null below.
        val wrapperElement = overlay.styles?.elements?.wrapper?.map {
            val wrapperStyles = it.defaultState as OverlayWrapperStyles
            ChildDto<OverlayWrapperStyles>(
                value = OverlayWrapperStyles(
                    container = wrapperStyles.container,
                    background = wrapperStyles.background,
                ),
            )
        }

        // order comes from the first own entry's flexChild and falls back to 0 when that list is
        // empty or missing, or that flexChild is null; the nullable cast lets a null defaultState
        // through instead of throwing.
        return layout.model.OverlayModel(
            properties = flexModel.styles,
            breakpoints = flexModel.breakpoints,
            order = (overlay.styles?.elements?.own?.getOrNull(0)?.defaultState as OverlayStyles?)?.flexChild?.order ?: 0,
            containerProperties = flexModel.containerProperties,
            settings = layout.model.OverlaySettings(overlay.allowBackdropToClose),
            transitionProperties = predicatedStyle,
            overlayWrapper = wrapperElement?.let { PropertiesMapper.toPropertyList(it) },
            children = flexModel.children,
        )
    }
}
