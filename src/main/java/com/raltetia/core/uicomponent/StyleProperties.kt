/*
 * Holds one component's style inputs, most of them as Compose State holders, and exposes each
 * through a getter that reads the holder's current value on every access. A composable that reads
 * a getter during composition or layout therefore tracks that one state and sees later changes
 * without the object being rebuilt. The fields passed as plain values (componentType,
 * layoutMetadata, both arrangements and intrinsicSize) are fixed for the life of the instance.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import com.raltetia.core.uimodel.Background2
import com.raltetia.core.uimodel.ShadowUiModel

/**
 * Each State-backed field is private, so callers only ever see values unwrapped by the matching
 * getter below.
 */
internal class StyleProperties(
    private val _margin: State<PaddingValues>,
    private val _offset: State<DpOffset>,
    private val _minWidth: State<Dp>,
    private val _minHeight: State<Dp>,
    private val _maxWidth: State<Dp>,
    private val _maxHeight: State<Dp>,
    private val _fixWidth: State<Dp>,
    private val _fixHeight: State<Dp>,
    private val _percentageWidth: State<Float>,
    private val _percentageHeight: State<Float>,
    private val _width: State<Float>,
    private val _height: State<Float>,
    val componentType: ShadowUiModel?,
    val layoutMetadata: Background2?,
    private val _blurRadius: State<Float>,
    private val _backgroundColor: State<Color>,
    private val _padding: State<PaddingValues>,
    private val _rotation: State<Float>,
    val horizontalArrangement: Arrangement.Horizontal,
    val verticalArrangement: Arrangement.Vertical,
    private val _alignmentBias: State<Float>,
    val intrinsicSize: IntrinsicSize?,
    private val _textColor: State<Color>,
    private val _fontSize: State<TextUnit>,
    private val _fontWeight: State<FontWeight>,
    private val _maxLines: State<Int>,
) {
    /**
     * Getters keep no cached copy, so two reads in one pass can differ if the backing state
     * changes between them.
     */
    internal val alignmentBias: Float get() = _alignmentBias.value
    internal val backgroundColor: Color get() = _backgroundColor.value
    internal val blurRadius: Float get() = _blurRadius.value
    internal val fixHeight: Dp get() = _fixHeight.value
    internal val fixWidth: Dp get() = _fixWidth.value
    internal val fontSize: TextUnit get() = _fontSize.value
    internal val fontWeight: FontWeight get() = _fontWeight.value
    /**
     * Unlike the Dp-typed fixed, min and max sizes, width and height here are plain Float values
     * read from their own states.
     */
    internal val height: Float get() = _height.value
    internal val margin: PaddingValues get() = _margin.value
    internal val maxHeight: Dp get() = _maxHeight.value
    internal val maxLines: Int get() = _maxLines.value
    internal val maxWidth: Dp get() = _maxWidth.value
    internal val minHeight: Dp get() = _minHeight.value
    internal val minWidth: Dp get() = _minWidth.value
    internal val offset: DpOffset get() = _offset.value
    internal val padding: PaddingValues get() = _padding.value
    /**
     * Percentage sizes are Floats kept separate from fixed Dp sizes, so a caller can choose which
     * sizing rule to apply.
     */
    internal val percentageHeight: Float get() = _percentageHeight.value
    internal val percentageWidth: Float get() = _percentageWidth.value
    internal val rotation: Float get() = _rotation.value
    internal val textColor: Color get() = _textColor.value
    internal val width: Float get() = _width.value
}
