package com.raltetia.network.api

import kotlinx.serialization.Serializable

/**
 * Network font item data class
 *
 * @property fontName A font name
 * @property fontUrl A font URL
 * @property fontStyle A font style value
 * @property fontWeight A font weight value
 * @property fontPostScriptName PostScript name of the font
 * */
@Serializable
data class NetworkFontItem(
    val fontName: String,
    val fontUrl: String,
    val fontStyle: NetworkFontItemStyle? = NetworkFontItemStyle.Normal,
    val fontWeight: String = "0",
    val fontPostScriptName: String? = null,
)
