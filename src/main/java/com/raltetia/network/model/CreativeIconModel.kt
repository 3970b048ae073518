/*
 * Serializable icon entry of a creative, with its content held in data.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CreativeIconModel(
    val data: String,
)
