/*
 * Value type for a border's radius, color, list of widths, style and top-corner flag. The
 * hand-written equals and hashCode cover all five fields, so equal borders can act as matching
 * keys in sets and maps.
 */
package layout.model

class BorderProperties(
    val borderRadius: Float,
    val borderColor: ThemeColorModel,
    val borderWidth: List<Float>,
    val borderStyle: Avatar2,
    val useTopCornerRadius: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderProperties) return false
        // compareTo follows Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, which
        // agrees with Float.hashCode used below.
        if (borderRadius.compareTo(other.borderRadius) != 0) return false
        if (borderColor != other.borderColor) return false
        if (borderWidth != other.borderWidth) return false
        if (borderStyle != other.borderStyle) return false
        if (useTopCornerRadius != other.useTopCornerRadius) return false
        return true
    }

    override fun hashCode(): Int {
        var result = borderRadius.hashCode()
        result = 31 * result + borderColor.hashCode()
        result = 31 * result + borderWidth.hashCode()
        result = 31 * result + borderStyle.hashCode()
        // The flag contributes 1 when true and 0 when false, added after the running total is
        // multiplied by 31.
        result = 31 * result + (if (useTopCornerRadius) 1 else 0)
        return result
    }

    override fun toString(): String = "BorderPropertiesModel(borderRadius=" + borderRadius +
        ", borderColor=" + borderColor + ", borderWidth=" + borderWidth + ", borderStyle=" + borderStyle +
        ", useTopCornerRadius=" + useTopCornerRadius + ")"
}
