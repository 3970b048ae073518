/*
 * Holds one font entry, with equality, hashing and toString written by hand over all five fields.
 */
package app.events

import com.raltetia.core.model.init.FontItemStyleModel

internal class FontItemModel(
    val fontName: String,
    val fontUrl: String,
    val fontStyle: FontItemStyleModel,
    val fontWeight: String,
    val fontPostScriptName: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as FontItemModel

        if (fontName != other.fontName) return false
        if (fontUrl != other.fontUrl) return false
        // fontStyle is compared by reference rather than with equals, so two entries match only
        // when they share the same style instance.
        if (fontStyle !== other.fontStyle) return false
        if (fontWeight != other.fontWeight) return false
        if (fontPostScriptName != other.fontPostScriptName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fontName.hashCode()
        result = 31 * result + fontUrl.hashCode()
        result = 31 * result + fontWeight.hashCode()
        // Kotlin's hashCode on a nullable value returns 0 for null, so a missing PostScript name
        // hashes without throwing.
        result = 31 * result + (fontPostScriptName.hashCode())
        // fontStyle contributes only its class name, which is the same for any two entries that
        // equals treats as matching.
        result = 31 * result + fontStyle.javaClass.toString().hashCode()
        return result
    }

    override fun toString(): String {
        return "FontItemModel(fontName=$fontName, fontUrl=$fontUrl, fontStyle=$fontStyle, fontWeight=$fontWeight, fontPostScriptName=$fontPostScriptName)"
    }
}
