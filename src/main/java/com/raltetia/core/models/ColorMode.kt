package com.raltetia.core.models

/**
 * The colour mode a placement is drawn in: fixed light, fixed dark, or the system's.
 */
enum class ColorMode { LIGHT, DARK, SYSTEM }
