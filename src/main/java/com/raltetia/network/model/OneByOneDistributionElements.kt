/*
 * Serializable wrapper around a required list of child entries styled with
 * OneByOneDistributionStyles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OneByOneDistributionElements(
    val own: List<ChildDto<OneByOneDistributionStyles>>
)
