/*
 * Turns overlay wrapper styles into an OverlayWrapper, with containers going through
 * buildFlexModel using the entry count as id and backgrounds going through mapPropertyWrappers.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.OverlayWrapperStyles
import layout.model.OverlayWrapper

object PropertiesMapper {

    fun toPropertyList(
        properties: List<ChildDto<OverlayWrapperStyles>>,
    ): OverlayWrapper {
        val size = properties.size
        // Both lists follow the input order, so an empty input gives empty lists and id 0.
        val containers = properties.map { ChildDto(value = it.value.container) }
        val backgrounds = properties.map { ChildDto(value = it.value.background) }

        val flexModel = buildFlexModel(
            containers = containers,
            backgrounds = backgrounds,
            id = size,
        )

        val refinedProperties = properties.map { ChildDto(value = it.value.background) }

        return OverlayWrapper(
            background = mapPropertyWrappers(refinedProperties),
            containerProperties = flexModel.containerProperties,
        )
    }
}
