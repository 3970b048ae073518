package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * One answer an offer offers (accept, decline...), as the server sends it.
 */
@Serializable
data class ResponseOptionModel(
    val id: String? = null,
    val action: NetworkAction? = null,
    val instanceGuid: String,
    val token: String,
    val signalType: NetworkSignalType,
    val shortLabel: String = "",
    val longLabel: String = "",
    val shortSuccessLabel: String = "",
    val isPositive: Boolean = false,
    val url: String? = null,
    val ignoreBranch: Boolean? = null,
)
