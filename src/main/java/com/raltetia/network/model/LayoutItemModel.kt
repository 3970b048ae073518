package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * One entry of an experience reply's plugins list.
 */
@Serializable
data class LayoutItemModel(
    val plugin: NetworkPlugin,
)
