package com.raltetia.core.uimodel

/**
 * Predefined spacing constants for margin and padding, expressed as multipliers:
 *
 * - Zero        : 0.00 - No spacing
 * - One         : 1.00 - Single unit of spacing
 * - NegativeOne : -1.00 - Negative spacing (pulls elements closer)
 * - Two         : 2.00 - Double unit of spacing
 *
 * Example usage:
 * spacing = SpacingUiModel.One
 */
sealed class SpacingUiModel(val value: Float) {
    object Zero : SpacingUiModel(0.0f)

    object One : SpacingUiModel(1.0f)

    /**
     * The only negative multiplier, so spacing values cannot be assumed non-negative.
     */
    object NegativeOne : SpacingUiModel(-1.0f)

    object Two : SpacingUiModel(2.0f)
}
