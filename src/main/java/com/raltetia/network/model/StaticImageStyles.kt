/*
 * Holds optional style groups for a static image, the creative set minus container.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Absent groups decode as null.
 */
@Serializable
data class StaticImageStyles(
    val background: BackgroundStylingProperties? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStylingProperties? = null,
    val spacing: SpacingStylingProperties? = null
)
