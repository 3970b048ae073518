/*
 * Chooses the layout for the offers from the runtime type of the distribution model, passing the
 * screen's size, breakpoint, state and event sink through unchanged.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.CarouselUiModel
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.GroupedUiModel
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.ScreenConfig

/** Lays the offers out as the distribution says: one by one, as a carousel, or grouped. */
@Composable
internal fun DistributionComponent(
    item: DistributionScope,
    windowSize: DpSize,
    componentState: ScreenConfig,
    event: (UiAction) -> Unit,
    breakpoint: Int,
    state: RoktSdkState,
    modifier: Modifier = Modifier,
) {
    // Any other DistributionScope type draws nothing, so a new distribution kind shows no offers
    // until a branch is added here.
    when (item) {
        is OneByOneUiModel -> OneByOne(item, windowSize, breakpoint, state, componentState, event, modifier)
        is CarouselUiModel -> Carousel(item, windowSize, breakpoint, state, componentState, event, modifier)
        is GroupedUiModel -> Grouped(item, windowSize, breakpoint, state, componentState, event, modifier)
        else -> Unit
    }
}
