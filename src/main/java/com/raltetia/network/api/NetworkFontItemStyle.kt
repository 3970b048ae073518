package com.raltetia.network.api

import kotlinx.serialization.Serializable

/**
 * Network font item style types
 */
@Serializable
enum class NetworkFontItemStyle {
    /**
     * Serialized by constant name, so renaming a constant changes the accepted values.
     */
    Normal,
    Bold,
    Italic
}
