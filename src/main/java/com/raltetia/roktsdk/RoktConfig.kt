package com.raltetia.roktsdk

/** Per-execute settings; the colour mode overrides the system theme. */
data class RoktConfig(val colorMode: ColorMode? = null) {
    enum class ColorMode { LIGHT, DARK, SYSTEM }
}
