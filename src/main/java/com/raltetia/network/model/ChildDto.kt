package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A stateless style block: only the default state, for elements that have no pressed, hovered,
 * focussed or disabled look.
 */
@Serializable
data class ChildDto<T>(
    @SerialName(value = "default")
    val value: T,
)
