package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Constant names are the wire values, so renaming one changes decoding.
 */
@Serializable
internal enum class NetworkAction { Url, CaptureOnly }
