/*
 * Lists the text decorations, each carrying its input name in string.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextDecoration(val string: String) {
    @SerialName("underline")
    Underline("underline"),

    /**
     * The serial name sets the exact hyphenated key this constant decodes from.
     */
    @SerialName("strike-through")
    StrikeThrough("strike-through"),

    @SerialName("none")
    None("none")
}
