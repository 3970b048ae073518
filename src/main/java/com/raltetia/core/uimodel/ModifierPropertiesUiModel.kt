/*
 * Bundles the layout, decoration and text styling values that a modifier can carry: sizes as Dp,
 * fractions or plain floats, offset, shadow, border, blur, colors, padding and margin, rotation,
 * alignment and gap, plus font size, weight and line limit. Every field except matchParentSize,
 * arrangementUiModel and alignmentUiModel is nullable and defaults to null. IndicatorItemUiModel
 * holds these per state and as its transition target, and its own equality depends on the equals
 * and hashCode here, which compare and fold every constructor property in the same order.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit

/**
 * Construct with named arguments: only arrangementUiModel and alignmentUiModel lack defaults, so
 * ModifierPropertiesUiModel(arrangementUiModel = a, alignmentUiModel = s) yields an instance with
 * every optional value null and matchParentSize false.
 */
public class ModifierPropertiesUiModel(
    public val weight: Float? = null,
    public val offset: DpOffset? = null,
    public val minHeight: Dp? = null,
    public val minWidth: Dp? = null,
    public val maxHeight: Dp? = null,
    public val maxWidth: Dp? = null,
    public val fixedHeight: Dp? = null,
    public val fixedWidth: Dp? = null,
    public val percentHeight: Float? = null,
    public val percentWidth: Float? = null,
    public val width: Float? = null,
    public val height: Float? = null,
    public val shadow: ShadowUiModel? = null,
    public val border: Background? = null,
    public val blurRadius: Float? = null,
    public val backgroundColor: ThemeColorUiModel? = null,
    public val padding: PaddingValues? = null,
    public val margin: PaddingValues? = null,
    public val matchParentSize: Boolean = false,
    public val rotateZ: Float? = null,
    public val arrangementUiModel: AlignmentUiModel,
    public val alignmentUiModel: SpacingUiModel,
    public val alignSelfVertical: SpacingUiModel? = null,
    public val alignSelfHorizontal: SpacingUiModel? = null,
    public val gap: Float? = null,
    public val textColor: ThemeColorUiModel? = null,
    public val fontSize: TextUnit? = null,
    public val fontWeight: FontWeight? = null,
    public val maxLines: Int? = null
) {
  /**
   * Returns true on identity and false for any other type, then walks the properties in
   * declaration order and returns false at the first one that differs; a nullable value matches
   * only when both sides are null or both are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ModifierPropertiesUiModel) return false

    // Float values are compared as boxed objects (equals semantics), not IEEE 754.
    if ((weight as Any?) != other.weight) return false
    // Dp, DpOffset and TextUnit compare by their wrapped values, so 8.dp built twice counts as the
    // same size.
    if (offset != other.offset) return false
    if (minHeight != other.minHeight) return false
    if (minWidth != other.minWidth) return false
    if (maxHeight != other.maxHeight) return false
    if (maxWidth != other.maxWidth) return false
    if (fixedHeight != other.fixedHeight) return false
    if (fixedWidth != other.fixedWidth) return false
    // Under boxed equality a NaN percentHeight equals another NaN, while 0.0f and -0.0f count as
    // different, so a model with a -0.0f value does not equal one with 0.0f.
    if ((percentHeight as Any?) != other.percentHeight) return false
    if ((percentWidth as Any?) != other.percentWidth) return false
    if ((width as Any?) != other.width) return false
    if ((height as Any?) != other.height) return false
    if (shadow != other.shadow) return false
    if (border != other.border) return false
    if ((blurRadius as Any?) != other.blurRadius) return false
    if (backgroundColor != other.backgroundColor) return false
    if (padding != other.padding) return false
    if (margin != other.margin) return false
    if (matchParentSize != other.matchParentSize) return false
    if ((rotateZ as Any?) != other.rotateZ) return false
    if (arrangementUiModel != other.arrangementUiModel) return false
    if (alignmentUiModel != other.alignmentUiModel) return false
    if (alignSelfVertical != other.alignSelfVertical) return false
    if (alignSelfHorizontal != other.alignSelfHorizontal) return false
    if ((gap as Any?) != other.gap) return false
    if (textColor != other.textColor) return false
    if (fontSize != other.fontSize) return false
    if (fontWeight != other.fontWeight) return false
    if (maxLines != other.maxLines) return false

    return true
  }

  override fun hashCode(): Int {
    // Starts from weight's hash or 0 and folds each later property as 31 * result + hash, in the
    // same order that equals checks them; Float.hashCode follows the same boxed semantics, so
    // equal models always hash alike.
    var result = weight?.hashCode() ?: 0
    result = 31 * result + (offset?.hashCode() ?: 0)
    result = 31 * result + (minHeight?.hashCode() ?: 0)
    result = 31 * result + (minWidth?.hashCode() ?: 0)
    result = 31 * result + (maxHeight?.hashCode() ?: 0)
    result = 31 * result + (maxWidth?.hashCode() ?: 0)
    result = 31 * result + (fixedHeight?.hashCode() ?: 0)
    result = 31 * result + (fixedWidth?.hashCode() ?: 0)
    result = 31 * result + (percentHeight?.hashCode() ?: 0)
    result = 31 * result + (percentWidth?.hashCode() ?: 0)
    result = 31 * result + (width?.hashCode() ?: 0)
    result = 31 * result + (height?.hashCode() ?: 0)
    result = 31 * result + (shadow?.hashCode() ?: 0)
    result = 31 * result + (border?.hashCode() ?: 0)
    result = 31 * result + (blurRadius?.hashCode() ?: 0)
    result = 31 * result + (backgroundColor?.hashCode() ?: 0)
    result = 31 * result + (padding?.hashCode() ?: 0)
    result = 31 * result + (margin?.hashCode() ?: 0)
    // The Boolean contributes 1 for true and 0 for false.
    result = 31 * result + (if (matchParentSize) 1 else 0)
    result = 31 * result + (rotateZ?.hashCode() ?: 0)
    // These two are non-null, so their hashes are folded in without a null fallback.
    result = 31 * result + arrangementUiModel.hashCode()
    result = 31 * result + alignmentUiModel.hashCode()
    result = 31 * result + (alignSelfVertical?.hashCode() ?: 0)
    result = 31 * result + (alignSelfHorizontal?.hashCode() ?: 0)
    result = 31 * result + (gap?.hashCode() ?: 0)
    result = 31 * result + (textColor?.hashCode() ?: 0)
    result = 31 * result + (fontSize?.hashCode() ?: 0)
    result = 31 * result + (fontWeight?.hashCode() ?: 0)
    result = 31 * result + (maxLines?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints every constructor property as name=value in declaration order, with absent optional
   * values shown as null.
   */
  override fun toString(): String {
    return "ModifierPropertiesUiModel(weight=$weight, offset=$offset, minHeight=$minHeight, " +
            "minWidth=$minWidth, maxHeight=$maxHeight, maxWidth=$maxWidth, fixedHeight=$fixedHeight, " +
            "fixedWidth=$fixedWidth, percentHeight=$percentHeight, percentWidth=$percentWidth, " +
            "width=$width, height=$height, shadow=$shadow, border=$border, blurRadius=$blurRadius, " +
            "backgroundColor=$backgroundColor, padding=$padding, margin=$margin, " +
            "matchParentSize=$matchParentSize, rotateZ=$rotateZ, arrangementUiModel=$arrangementUiModel, " +
            "alignmentUiModel=$alignmentUiModel, alignSelfVertical=$alignSelfVertical, " +
            "alignSelfHorizontal=$alignSelfHorizontal, gap=$gap, textColor=$textColor, fontSize=$fontSize, " +
            "fontWeight=$fontWeight, maxLines=$maxLines)"
  }
}
