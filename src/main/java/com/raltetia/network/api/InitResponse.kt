package com.raltetia.network.api

import kotlinx.serialization.Serializable

/**
 * The reply of GET v1/init: launch delay, timeouts, fonts to download and feature flags.
 */
@Serializable
data class InitResponse(
    val defaultLaunchDelayMilliseconds: Int = 0,
    val clientTimeoutMilliseconds: Int,
    val clientSessionTimeoutMilliseconds: Int? = null,
    val fonts: List<NetworkFontItem>? = null,
    val featureFlags: Map<String, NetworkFeatureFlag> = emptyMap(),
)
