/*
 * Serializable wrapper for a list of child entries, each carrying grouped distribution styles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupedDistributionElements(
    val own: List<ChildDto<GroupedDistributionStyles>>
)
