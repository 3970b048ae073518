/*
 * Carries the same six optional styling sections as ProgressIndicatorStyles, for a toggle button's
 * state trigger.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Omitted sections decode to null through the defaults.
 */
@Serializable
public data class ToggleButtonStateTriggerStyle(
    val container: ContainerStylingProperties? = null,
    val background: BackgroundStylingProperties? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStylingProperties? = null,
    val spacing: SpacingStylingProperties? = null,
)
