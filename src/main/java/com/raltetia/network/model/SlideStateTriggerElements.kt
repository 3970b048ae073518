package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only own is required; a missing thumb, label or fill decodes as null.
 */
@Serializable
data class SlideStateTriggerElements(
    val own: List<BasicStateStylingBlock<SlideStateTriggerOwnStyles>>,
    val thumb: List<BasicStateStylingBlock<SlideStateTriggerThumbStyles>>? = null,
    val label: List<BasicStateStylingBlock<SlideStateTriggerLabelStyles>>? = null,
    val fill: List<BasicStateStylingBlock<SlideStateTriggerFillStyles>>? = null
)
