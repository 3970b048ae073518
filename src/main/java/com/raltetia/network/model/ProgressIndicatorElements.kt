package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * own and indicator have no default, so decoding fails without them; the other two may be omitted.
 */
@Serializable
data class ProgressIndicatorElements(
    val own: List<ElementWrapper<ProgressIndicatorStyles>>,
    val indicator: List<ElementWrapper<IndicatorStyles>>,
    val activeIndicator: List<ElementWrapper<IndicatorStyles>>? = null,
    val seenIndicator: List<ElementWrapper<IndicatorStyles>>? = null
)
