/*
 * Serializable groups of styled child elements for a slide-state trigger, one list per part: own,
 * thumb, label and fill.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only own is required; thumb, label and fill decode to null when their keys are absent.
 */
@Serializable
data class SlideStateTriggerElements(
    val own: List<ChildDto<SlideStateTriggerOwnStyles>>,
    val thumb: List<ChildDto<SlideStateTriggerThumbStyles>>? = null,
    val label: List<ChildDto<SlideStateTriggerLabelStyles>>? = null,
    val fill: List<ChildDto<SlideStateTriggerFillStyles>>? = null
)
