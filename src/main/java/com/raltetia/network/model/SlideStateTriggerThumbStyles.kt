/*
 * Groups optional styling properties for a slide state trigger thumb, decoded with
 * kotlinx.serialization.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any style group missing from the input decodes as null and
 * an empty object yields all nulls.
 */
@Serializable
data class SlideStateTriggerThumbStyles(
    val text: TextStylingProperties? = null,
    val background: BackgroundStylingProperties? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStylingProperties? = null,
    val spacing: SpacingStylingProperties? = null,
)
