/*
 * Severity levels of a diagnostic report, serialized by constant name.
 */
package com.raltetia.network.model.diagnostic

import kotlinx.serialization.Serializable

@Serializable
enum class NetworkSeverity { INFO, WARNING, ERROR }
