/*
 * Serializable action kinds, written in JSON by their exact constant names.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
enum class NetworkAction { Url, CaptureOnly }
