package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The creative of an offer slot's layout: response options, texts, images, links and icons by key.
 */
@Serializable
data class CreativeLayoutModel(
    val revision: String? = null,
    val layout: String? = null,
    val referralCreativeId: String,
    val responseOptionsMap: Map<String, ResponseOptionModel> = emptyMap(),
    val info: Map<String, String> = emptyMap(),
    val imageMap: Map<String, NetworkCreativeImage> = emptyMap(),
    val linkMap: Map<String, NetworkCreativeLink> = emptyMap(),
    val iconMap: Map<String, CreativeIconModel> = emptyMap(),
    val instanceGuid: String? = null,
    val token: String? = null,
)
