package com.raltetia.marketing.impl.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize

// The state is remembered and only recreated when the size key changes: a new index alone keeps
// the earlier state and its first index.
@Composable
internal fun rememberMarketingOfferState(windowSize: DpSize, breakpointIndex: Int): MarketingOfferWindowState =
    remember(windowSize) { MarketingOfferWindowState(windowSize, breakpointIndex) }
