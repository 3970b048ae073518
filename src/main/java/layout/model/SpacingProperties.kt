/*
 * Groups optional padding, margin and offset. The three fields drive equals and hashCode alike, so
 * two instances with all three null are equal and hash to 0.
 */
package layout.model

class SpacingProperties(
    val padding: Padding? = null,
    val margin: Padding? = null,
    val offset: Offset? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpacingProperties) return false
        if (padding != other.padding) return false
        if (margin != other.margin) return false
        if (offset != other.offset) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, and each later field is mixed in after multiplying by 31.
        var result = padding?.hashCode() ?: 0
        result = 31 * result + (margin?.hashCode() ?: 0)
        result = 31 * result + (offset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "SpacingPropertiesModel(padding=" + padding + ", margin=" + margin + ", offset=" + offset + ")"
}
