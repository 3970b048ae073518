/*
 * Bundles five optional styling groups that apply to rich text.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * All fields default to null, so decoded input may omit any of them.
 */
@Serializable
data class RichTextStyle(
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStylingProperties? = null,
    val spacing: SpacingStylingProperties? = null,
    val background: BackgroundStylingProperties? = null,
    val text: TextStylingProperties? = null
)
