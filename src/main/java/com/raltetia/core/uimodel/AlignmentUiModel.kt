package com.raltetia.core.uimodel

/**
 * Horizontal alignment options for layouts and components:
 *
 * - Start  : -1.0 (leftmost position)
 * - Center : 0.0  (middle position)
 * - End    : 1.0  (rightmost position)
 *
 * Vertical alignment options for layouts and components:
 *
 * - Start  : -1.0 (topmost position)
 * - Center : 0.0  (middle position)
 * - End    : 1.0  (bottom position)
 *
 * Example usage:
 * horizontalAlignment = AlignmentUiModel.Start   // Aligns content to the left/start
 * verticalAlignment = AlignmentUiModel.Center    // Aligns content to the middle/center
 */
sealed class AlignmentUiModel(val value: Float) {
    /**
     * Values lie in -1..1, with Start at -1 and End at 1, so the same objects serve both axes.
     */
    object Center : AlignmentUiModel(0.0f)
    object End : AlignmentUiModel(1.0f)
    object Start : AlignmentUiModel(-1.0f)
}
