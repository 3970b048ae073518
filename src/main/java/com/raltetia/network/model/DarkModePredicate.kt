/*
 * Serializable model pairing an EqualityWhenCondition with a Boolean value.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DarkModePredicate(
    val condition: EqualityWhenCondition,
    val value: Boolean,
)
