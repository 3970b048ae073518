package com.raltetia.network.api

import kotlinx.serialization.Serializable

/**
 * Layout request data class
 *
 * @property pageIdentifier A unique identifier of the page
 * @property attributes Attributes sent with the request
 * @property privacyControl Optional privacy control settings
 */
@Serializable
data class LayoutRequest(
    val pageIdentifier: String,
    val attributes: Map<String, String>,
    val privacyControl: ConsentSettings? = null,
)
