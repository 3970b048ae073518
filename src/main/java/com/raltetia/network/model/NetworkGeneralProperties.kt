/*
 * Bundles optional dimension, spacing, flex-child and background styling; each defaults to null,
 * so callers may set any subset.
 */
package com.raltetia.network.model

data class NetworkGeneralProperties(
    val dimension: DimensionStylingProperties? = null,
    val spacing: SpacingStylingProperties? = null,
    val flexChild: FlexChildStylingProperties? = null,
    val background: BackgroundStylingProperties? = null,
)
