/*
 * Measures the activity's current window bounds in dp inside composition, returning either the
 * size or a breakpoint index taken from the width; reading the configuration makes both recompute
 * on configuration changes.
 */
package com.raltetia.core.compose

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.window.layout.WindowMetricsCalculator

@Composable
fun Activity.calculateWindowSize(): DpSize {
    // read so that a configuration change recomposes and recalculates the size
    LocalConfiguration.current
    val density = LocalDensity.current
    val newWindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
    // Density converts the pixel bounds to dp.
    return with(density) { newWindowMetrics.bounds.toComposeRect().size.toDpSize() }
}

@Composable
fun Activity.calculateCurrentBreakpoint(breakpoints: List<Number>): Int {
    var breakpoint = -1

    LocalConfiguration.current
    val density = LocalDensity.current
    val newWindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
    val windowSize = with(density) { newWindowMetrics.bounds.toComposeRect().size.toDpSize() }

    // Truncation means a width of 599.9 dp counts as 599.
    val widthDp = windowSize.width.value.toInt()
    // the last breakpoint that the window width reaches wins
    breakpoints.forEachIndexed { index, number ->
        if (widthDp >= number.toInt()) {
            breakpoint = index
        }
    }

    // Returns 0 when no threshold is reached or the list is empty; e.g. [600, 840] at 700 dp sets
    // index 0 and returns 1.
    return breakpoint + 1
}
