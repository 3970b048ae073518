/*
 * Pairs optional light and dark color strings. equals and hashCode cover both, so colors with the
 * same strings are equal as map keys and within the style models' own equals.
 */
package layout.model

class ThemeColorModel(
    val light: String? = null,
    val dark: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeColorModel) return false
        if (light != other.light) return false
        if (dark != other.dark) return false
        return true
    }

    override fun hashCode(): Int {
        // A null light adds 0. If light is null and dark is null, the hash is 0.
        var result = light?.hashCode() ?: 0
        result = 31 * result + (dark?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "ThemeColorModel(light=" + light + ", dark=" + dark + ")"
}
