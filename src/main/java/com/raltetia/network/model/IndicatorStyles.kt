package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Styling properties for an indicator
 */
@Serializable
data class IndicatorStyles(
    /**
     * Container styling properties
     */
    val container: ContainerStylingProperties? = null,
    /**
     * Background styling properties
     */
    val background: BackgroundStylingProperties? = null,
    /**
     * Border styling properties
     */
    val border: BorderStylingProperties? = null,
    /**
     * Dimension styling properties
     */
    val dimension: DimensionStylingProperties? = null,
    /**
     * Flex child styling properties
     */
    val flexChild: FlexChildStylingProperties? = null,
    /**
     * Spacing styling properties
     */
    val spacing: SpacingStylingProperties? = null,
    /**
     * Text styling properties
     */
    val text: TextStylingProperties? = null,
)
