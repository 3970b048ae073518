/*
 * Holds two string-to-string maps, the second optional, and compares and hashes them by content.
 */
package app.events

internal class WrappedInitModel(
    val fontFilePathMap: Map<String, String>,
    val fontNameToFontPostScriptNameMap: Map<String, String>?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WrappedInitModel) return false

        if (fontFilePathMap != other.fontFilePathMap) return false
        // A null map equals only another null map, and map equality ignores the order of entries.
        if (fontNameToFontPostScriptNameMap != other.fontNameToFontPostScriptNameMap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fontFilePathMap.hashCode()
        result = 31 * result + (fontNameToFontPostScriptNameMap.hashCode())
        return result
    }

    override fun toString(): String {
        return "WrappedInitModel(fontFilePathMap=$fontFilePathMap, fontNameToFontPostScriptNameMap=$fontNameToFontPostScriptNameMap)"
    }
}
