/*
 * Holds one styling value per interaction state; only defaultState, serialized under the name
 * default, must be present.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BasicStateStylingBlock<T>(
    @SerialName(value = "default")
    val defaultState: T,
    val pressed: T? = null,
    val hovered: T? = null,
    val focussed: T? = null,
    val disabled: T? = null
)
