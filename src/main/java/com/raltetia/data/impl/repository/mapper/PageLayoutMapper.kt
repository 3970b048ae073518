/*
 * Converts a one-by-one distribution network model into a OneByOneModel in the same steps the
 * overlay mapper uses, but without child schemas. The optional conditional transition style, the
 * per-element style lists and the distribution's own transition are mapped separately and combined
 * in the returned model.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.WhenPredicate
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.OneByOneDistributionModel
import com.raltetia.network.model.OneByOneDistributionStyles
import com.raltetia.network.model.OneByOneDistributionTransitions
import layout.model.OneByOneModel

object PageLayoutMapper {

    fun toPageModel(
        distribution: OneByOneDistributionModel<WhenPredicate>,
        bindingValues: Map<String, Any>?,
        layoutType: LayoutType,
    ): OneByOneModel {

        // This is null unless both styles and conditionalTransitions are present; the transition
        // value must be a OneByOneDistributionTransitions, or the cast throws ClassCastException.
        val predicatedStyle = distribution.styles?.conditionalTransitions?.let { transitions ->
            val predicates = transitions.predicates.map { it.mapPredicate(layoutType) }
            val own = (transitions.value as OneByOneDistributionTransitions).own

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

        // These lists read each entry's value rather than a defaultState and keep the order of
        // elements.own: two entries give two-item lists and id 2, while absent styles or elements
        // give null lists and id 0. Each value must be a OneByOneDistributionStyles for the casts
        // to succeed.
        val size = distribution.styles?.elements?.own?.size ?: 0
        val containers = distribution.styles?.elements?.own?.map { ChildDto(value = (it.value as OneByOneDistributionStyles).container) }
        val backgrounds = distribution.styles?.elements?.own?.map { ChildDto(value = (it.value as OneByOneDistributionStyles).background) }
        val borders = distribution.styles?.elements?.own?.map { ChildDto(value = (it.value as OneByOneDistributionStyles).border) }
        val dimensions = distribution.styles?.elements?.own?.map { ChildDto(value = (it.value as OneByOneDistributionStyles).dimension) }
        val flexChildren = distribution.styles?.elements?.own?.map { ChildDto(value = (it.value as OneByOneDistributionStyles).flexChild) }
        val spacings = distribution.styles?.elements?.own?.map { ChildDto(value = (it.value as OneByOneDistributionStyles).spacing) }

        // No children are passed to buildFlexModel, and the returned model also starts with an
        // empty mutable children list.
        val flexModel = buildFlexModel(
            overrides = bindingValues,
            children = emptyList(),
            id = size,
            containers = containers,
            backgrounds = backgrounds,
            borders = borders,
            dimensions = dimensions,
            flexChildren = flexChildren,
            spacings = spacings,
        )

        // order falls back to 0 when the first own entry is missing, its value is null, or its
        // flexChild is null.
        return OneByOneModel(
            properties = flexModel.styles,
            breakpoints = flexModel.breakpoints,
            order = (distribution.styles?.elements?.own?.getOrNull(0)?.value as OneByOneDistributionStyles?)?.flexChild?.order ?: 0,
            containerProperties = flexModel.containerProperties,
            transitionProperties = predicatedStyle,
            transition = distribution.transition.toDomainTransition(),
            children = mutableListOf(),
        )
    }
}
