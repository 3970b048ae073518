package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Slide state trigger fill styles.
 * It contains background and border styling properties.
 */
@Serializable
data class SlideStateTriggerFillStyles(
    val background: BackgroundStylingProperties? = null,
    val border: BorderStylingProperties? = null
)
