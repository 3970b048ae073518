package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The label for the slide state trigger.
 * It contains the value of the label.
 */
@Serializable
data class SlideStateTriggerLabel (
    val value: String? = null,
)
