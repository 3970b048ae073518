package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The per-state styles of a ScrollableRow node.
 */
@Serializable
data class ChildrenData(
    val own: List<BasicStateStylingBlock<ScrollableRowStyle>>
)
