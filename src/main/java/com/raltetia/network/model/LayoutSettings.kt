/*
 * Serializable settings whose nullable closeOnComplete defaults to null, so unset stays distinct
 * from false.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LayoutSettings(
    val closeOnComplete: Boolean? = null,
)
