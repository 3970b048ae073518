/*
 * Text style for one state: color, font, line and letter metrics, alignment, transform, decoration
 * and line limit. Every field is optional except horizontalTextAlign. fontStyle defaults to
 * Switch.SwitchOff rather than null, so omitting it and passing null give unequal models. equals
 * checks all twelve fields in declaration order, and hashCode mixes the same twelve in that order
 * by 31, using 0 for nulls.
 */
package layout.model

class TextStylingPropertiesModel(
    val textColor: ThemeColorModel? = null,
    val fontSize: Float? = null,
    val fontFamily: String? = null,
    val fontWeight: ScreenState? = null,
    val lineHeight: Float? = null,
    val horizontalTextAlign: Banner,
    val baselineTextAlign: Card2? = null,
    val fontStyle: Switch? = Switch.SwitchOff,
    val textTransform: Progress? = null,
    val letterSpacing: Float? = null,
    val textDecoration: Divider? = null,
    val lineLimit: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStylingPropertiesModel) return false
        if (textColor != other.textColor) return false
        // Float values are compared as boxed objects via equals()
        if (fontSize as Any? != other.fontSize) return false
        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        // Like fontSize above, lineHeight and letterSpacing compare through Float.equals, so NaN
        // equals NaN while 0.0f and -0.0f differ. This matches the Float.hashCode calls below.
        if (lineHeight as Any? != other.lineHeight) return false
        if (horizontalTextAlign != other.horizontalTextAlign) return false
        if (baselineTextAlign != other.baselineTextAlign) return false
        if (fontStyle != other.fontStyle) return false
        if (textTransform != other.textTransform) return false
        if (letterSpacing as Any? != other.letterSpacing) return false
        if (textDecoration != other.textDecoration) return false
        if (lineLimit != other.lineLimit) return false
        return true
    }

    override fun hashCode(): Int {
        var result = textColor?.hashCode() ?: 0
        // Example: with textColor null and fontSize 0.0f, the result is 31*0 + 0 = 0, the same as
        // when fontSize is null. equals still separates these two cases.
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (fontWeight?.hashCode() ?: 0)
        result = 31 * result + (lineHeight?.hashCode() ?: 0)
        // horizontalTextAlign is the one non-null field, so it is hashed without a fallback.
        result = 31 * result + horizontalTextAlign.hashCode()
        result = 31 * result + (baselineTextAlign?.hashCode() ?: 0)
        result = 31 * result + (fontStyle?.hashCode() ?: 0)
        result = 31 * result + (textTransform?.hashCode() ?: 0)
        result = 31 * result + (letterSpacing?.hashCode() ?: 0)
        result = 31 * result + (textDecoration?.hashCode() ?: 0)
        // lineLimit is an Int?, so a set limit adds its own value; for example, a result of 10
        // before this step and a limit of 2 give 31*10 + 2 = 312.
        result = 31 * result + (lineLimit?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "TextStylingPropertiesModel(textColor=" + textColor + ", fontSize=" + fontSize +
        ", fontFamily=" + fontFamily + ", fontWeight=" + fontWeight + ", lineHeight=" + lineHeight +
        ", horizontalTextAlign=" + horizontalTextAlign + ", baselineTextAlign=" + baselineTextAlign +
        ", fontStyle=" + fontStyle + ", textTransform=" + textTransform + ", letterSpacing=" + letterSpacing +
        ", textDecoration=" + textDecoration + ", lineLimit=" + lineLimit + ")"
}
