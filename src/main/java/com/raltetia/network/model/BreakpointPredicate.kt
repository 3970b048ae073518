/*
 * Serializable pairing of an OrderableWhenCondition with a string value; both fields are required
 * when decoding.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BreakpointPredicate(
    val condition: OrderableWhenCondition,
    val value: String
)
