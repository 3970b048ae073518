package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The creative of an offer: its texts and its response options.
 */
@Serializable
data class Creative2(
    val revision: String? = null,
    val creativeKey: String? = null,
    val referralCreativeId: String,
    val responseOptions: List<ResponseOptionModel> = emptyList(),
    val info: Map<String, String> = emptyMap(),
)
