/*
 * Carries a scrollable row's styling in the same six optional groups as BottomSheetStyles,
 * serialized the same way.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * An empty object decodes to an instance whose every group is null.
 */
@Serializable
data class ScrollableRowStyle(
    val container: ContainerStylingProperties? = null,
    val background: BackgroundStylingProperties? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStylingProperties? = null,
    val spacing: SpacingStylingProperties? = null
)
