/*
 * Window size paired with the breakpoint index chosen for it, printed under a MarketingOfferState
 * label.
 */
package com.raltetia.marketing.impl.ui

import androidx.compose.ui.unit.DpSize

internal data class MarketingOfferWindowState(
    val windowSize: DpSize,
    val breakpointIndex: Int,
) {
    override fun toString(): String =
        "MarketingOfferState(windowSize=$windowSize, breakpointIndex=$breakpointIndex)"
}
