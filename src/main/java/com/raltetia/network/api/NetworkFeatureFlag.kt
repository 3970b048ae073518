package com.raltetia.network.api

import kotlinx.serialization.Serializable

/**
 * Network feature flag.
 */
@Serializable
data class NetworkFeatureFlag(val match: Boolean)
