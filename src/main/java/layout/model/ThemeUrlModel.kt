/*
 * Holds a required light URL and an optional dark one, with hand-written value equality, a
 * matching hash and a string form.
 */
package layout.model

class ThemeUrlModel(val light: String, val dark: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeUrlModel) return false

        if (light != other.light) return false
        if (dark != other.dark) return false

        return true
    }

    /**
     * A null dark adds 0, so in that case the hash is just 31 * light.hashCode().
     */
    override fun hashCode(): Int {
        var result = light.hashCode()
        result = 31 * result + (dark?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ThemeUrlModel(light=$light, dark=$dark)"
    }
}
