/*
 * Pairs a BooleanWhenCondition with a fixed Boolean; neither field has a default, so decoding
 * requires both.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticBooleanPredicate(
    val condition: BooleanWhenCondition,
    val value: Boolean
)
