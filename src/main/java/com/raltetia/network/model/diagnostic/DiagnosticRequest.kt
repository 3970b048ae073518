package com.raltetia.network.model.diagnostic

import kotlinx.serialization.Serializable

/**
 * The body of POST v1/diagnostics.
 */
@Serializable
data class DiagnosticRequest(
    val severity: NetworkSeverity,
    val message: String,
    val shortError: String,
    val parentGuid: String? = null,
)
