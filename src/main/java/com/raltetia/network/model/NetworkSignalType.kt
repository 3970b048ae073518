/*
 * Serializable signal types, matched in JSON by their exact constant names.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
@Suppress("EnumNaming")
enum class NetworkSignalType { SignalResponse, SignalGatedResponse }
