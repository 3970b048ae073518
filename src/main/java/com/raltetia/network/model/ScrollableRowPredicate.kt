package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The styles a ScrollableRow node takes while a conditional transition holds.
 */
@Serializable
data class ScrollableRowPredicate(
    val own: ScrollableRowStyle? = null
)
