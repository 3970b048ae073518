/*
 * Renders a horizontally paged carousel of offers and reports paging and button events upward
 * through onEventSent. Per-breakpoint lists in CarouselUiModel set how many pages show at once,
 * the gaps, the alignment and how far neighbouring pages peek in. The pager state starts from
 * ScreenConfig's selectedIndex and itemCount. A debounced flow of the current page reports settled
 * swipes, and a change to selectedIndex scrolls the pager to match when only one page is viewable.
 * The MarketingEntry feature from LocalSdkProvider draws each page's content, and helper functions
 * work out page width, peek padding, the spoken page description and whether programmatic
 * navigation is allowed.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.foundation.focusable
import androidx.compose.ui.unit.DpSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raltetia.api.MarketingEntry
import com.raltetia.core.uicomponent.getModifier
import com.raltetia.core.uicomponent.getStateStyle
import com.raltetia.core.uicomponent.updateTransitionData
import com.raltetia.core.uimodel.CarouselUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.SizeValue
import com.raltetia.core.uimodel.clampViewableIndex
import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.di.LocalSdkProvider
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.min

private const val OFFSCREEN_PAGE_COUNT = 5
/**
 * Filled by getAccessibilityDescription with the current page group and then the total number of
 * groups.
 */
private const val ACCESSIBILITY_READOUT_TEXT = "Page %d of %d"
/**
 * Milliseconds the current page must stay unchanged before it is reported as settled.
 */
private const val DEBOUNCE_SWIPEABLE_TIMEOUT = 300L

/**
 * Reads selectedIndex, itemCount and isVisible from componentState, and uses breakpointIndex to
 * pick entries from the model's per-breakpoint lists. The caller's modifier is applied to the
 * pager, not to the outer Box.
 */
@Composable
internal fun Carousel(
    uiModel: CarouselUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val features = LocalSdkProvider.current.features
    val partnerAppConfigMode = LocalSdkProvider.current.partnerInfo.partnerAppConfigMode
    // The safe cast means a registered value of the wrong type also ends in this exception.
    val featureOne = features[MarketingEntry::class.java] as? MarketingEntry
        ?: throw IllegalStateException("Unable to find '${MarketingEntry::class.java}' feature.")

    // Falls back to the last breakpoint when the index is out of range
    val properties = uiModel.properties
    // With three properties and breakpointIndex 5 this gives 2, and with null or empty properties
    // it gives 0.
    val propertyIndex = if (breakpointIndex <= (properties?.size ?: 0) - 1) {
        breakpointIndex
    } else {
        properties?.let { if (it.isNotEmpty()) it.size.minus(1) else 0 } ?: 0
    }

    // rememberPagerState uses initialPage only when the state is first created, so later
    // selectedIndex changes reach the pager through the effect below.
    val pagerState = rememberPagerState(
        initialPage = componentState.selectedIndex,
        initialPageOffsetFraction = 0f
    ) {
        componentState.itemCount
    }

    val focusRequester = remember { FocusRequester() }

    // Reports the current page once swiping has settled
    LaunchedEffect(pagerState) {
        // snapshotFlow also emits the starting page, so the initial page is reported once 300 ms
        // pass. Pages passed within 300 ms are dropped, so a quick swipe from 0 through 1 to 2
        // reports only 2.
        snapshotFlow { pagerState.currentPage }
            .debounce { DEBOUNCE_SWIPEABLE_TIMEOUT }
            .collect { index ->
                onEventSent(
                    UiAction.NextOfferProgressed(
                        index,
                        clampViewableIndex(
                            breakpointIndex,
                            uiModel.viewableItems
                        )
                    )
                )
            }
    }

    // This ensures the carousel is on the correct page
    LaunchedEffect(componentState.selectedIndex) {
        // Programmatic scrolling happens only when the viewable count at this breakpoint is at
        // most 1, or when the list is empty.
        if (shouldAllowNavigateToNext(breakpointIndex, uiModel.viewableItems)) {
            // The job runs in sdkState's scope instead of the effect's own, so a new selectedIndex
            // restarting this effect does not cancel an animation already in flight.
            sdkState.coroutineScope.launch {
                if (componentState.selectedIndex != pagerState.currentPage) {
                    pagerState.animateScrollToPage(componentState.selectedIndex)
                    // Moves focus to the Box, which carries the updated page description.
                    focusRequester.requestFocus()
                }
            }
        }
    }
    // Holds pixels from onSizeChanged. It stays 0 until the first layout, so a relative peek is 0
    // dp on the first frame.
    var viewWidth by remember { mutableStateOf(0) }

    // Delegated state, so a change in the transition state recomposes the carousel with new style
    // data.
    val updatedNavigationState by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )

    val styleProperties =
        updateTransitionData(
            updatedNavigationState,
            properties?.getOrNull(propertyIndex)?.default,
            componentState.isVisible,
        )

    // focusRequester is placed before focusable on the same node so that requestFocus in the
    // effect above reaches this focus target.
    Box(
        modifier = Modifier
            .semantics {
                // Built from selectedIndex, not from pagerState.currentPage, so it follows the
                // reported selection.
                contentDescription = getAccessibilityDescription(
                    componentState.selectedIndex, breakpointIndex, uiModel, componentState
                )
            }
            .focusRequester(focusRequester)
            .focusable(),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .then(getModifier(styleProperties, componentState.isVisible))
                .onSizeChanged {
                    viewWidth = it.width
                },
            contentPadding = getPeekThroughDimension(
                clampedIndex = breakpointIndex,
                screenWidthDp = viewWidth,
                peekThroughList = uiModel.peekThroughSize,
                density = LocalDensity.current,
                currentIndex = componentState.selectedIndex,
                itemCount = componentState.itemCount,
                viewableItems = uiModel.viewableItems
            ),
            pageSize = carouselPageSize(
                breakpointIndex = breakpointIndex,
                viewableItemsList = uiModel.viewableItems
            ),
            pageSpacing = uiModel.gaps?.getOrNull(propertyIndex)?.default ?: 0.dp,
            verticalAlignment = uiModel.contentAlignments[propertyIndex].default ?: Alignment.CenterVertically,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                pagerSnapDistance = PagerSnapDistance.atMost(
                    clampViewableIndex(
                        breakpointIndex,
                        uiModel.viewableItems
                    )
                )
            )
        ) {
            // The pager passes the page index, which is used as the offer id.
            featureOne.renderOffers(
                offerId = it,
                partnerAppConfigMode = partnerAppConfigMode,
                onFeatureDone = { openedCustomTab ->
                    if (openedCustomTab) onEventSent(UiAction.CustomTabOpened)
                },
                onEvent = {
                    if (it is UiAction.ResponseButtonSelected) {
                        // Only a carousel showing one item at a time asks to advance after a
                        // response button.
                        val moveToNextOffer = clampViewableIndex(
                            breakpointIndex,
                            uiModel.viewableItems
                        ) == 1
                        onEventSent(it.copy(moveToNextOffer = moveToNextOffer))
                    } else {
                        onEventSent(it)
                    }
                }
            )
            // Keyed on Unit inside page content, so it runs each time a page enters composition.
            // That includes pages composed again after leaving.
            LaunchedEffect(Unit) {
                onEventSent(
                    UiAction.FirstOfferLoaded(
                        clampViewableIndex(breakpointIndex, uiModel.viewableItems)
                    )
                )
            }
        }
    }
}

private fun carouselPageSize(
    breakpointIndex: Int,
    viewableItemsList: List<Int>
) = object : PageSize {
    override fun Density.calculateMainAxisPageSize(
        availableSpace: Int,
        pageSpacing: Int
    ): Int {
        // Integer division drops the remainder: 1000 px, 3 viewable and a 16 px gap give (1000 -
        // 32) / 3 = 322 px, leaving 2 px unused.
        val clampedIndex = clampViewableIndex(breakpointIndex, viewableItemsList)
        // Each page gets an equal share of the pager width left after the gaps between pages, so
        // the viewable count is how many pages fit side by side; 1080 px with 3 viewable and no
        // gap gives 360 px per page.
        return (availableSpace - pageSpacing * (clampedIndex - 1)) / clampedIndex
    }
}

/**
 * The call site passes breakpointIndex as viewableIndex. Items are grouped by the viewable count:
 * selectedIndex 3, viewable 3 and 7 items give ceil(1) + 1 = 2 and ceil(2.33) = 3, so "Page 2 of
 * 3".
 */
private fun getAccessibilityDescription(
    selectedIndex: Int,
    viewableIndex: Int,
    uiModel: CarouselUiModel,
    navigationState: ScreenConfig
): String {
    val currentPage =
        ceil(selectedIndex.toDouble() / clampViewableIndex(viewableIndex, uiModel.viewableItems)).toInt() + 1

    val totalPages =
        ceil(navigationState.itemCount.toDouble() / clampViewableIndex(viewableIndex, uiModel.viewableItems)).toInt()

    return String.format(
        ACCESSIBILITY_READOUT_TEXT,
        currentPage,
        totalPages
    )
}

/**
 * Returns horizontal padding only, putting the peek on the start side, the end side, both or
 * neither, depending on selectedIndex's position.
 */
@Composable
private fun getPeekThroughDimension(
    clampedIndex: Int,
    screenWidthDp: Int,
    peekThroughList: List<SizeValue>,
    density: Density,
    currentIndex: Int,
    itemCount: Int,
    viewableItems: List<Int>,
): PaddingValues {
    val clampedViewableIndex = clampViewableIndex(clampedIndex, viewableItems)
    // Returning here keeps the index arithmetic below from running on an empty list.
    if (peekThroughList.isEmpty()) return PaddingValues(0.dp)
    // Breakpoints beyond the list reuse its last entry.
    val clamped = min(clampedIndex, peekThroughList.size - 1)
    // A relative size is a percentage of the measured width in pixels, converted to dp: a 1000 px
    // width and value 10 give 100 px.
    val peekDp = when (val item = peekThroughList[clamped]) {
        is SizeValue.FixedSize -> Dp(item.value)
        is SizeValue.RelativeSize -> with(density) {
            (screenWidthDp * (item.value / 100)).toDp()
        }
    }
    return PaddingValues(
        if (currentIndex != 0 &&
            (clampedViewableIndex <= 1 || currentIndex > clampedViewableIndex)
        ) {
            // With one viewable and 4 items, index 0 has no start peek while indices 1 to 3 have
            // one. With two viewable, index 2 has none because 2 > 2 fails, and index 4 has one.
            peekDp
        } else {
            0.dp
        },
        0.dp,
        if ((clampedViewableIndex > 1 && currentIndex + clampedViewableIndex >= itemCount) ||
            (clampedViewableIndex == 1 && currentIndex >= itemCount - 1)
        ) {
            // With one viewable and 4 items, only index 3 drops the end peek. With two viewable
            // and 6 items, index 4 drops it because 4 + 2 >= 6.
            0.dp
        } else {
            peekDp
        },
        0.dp
    )
}

/**
 * Indices past the list use its last entry: list [1, 3] with index 5 checks 3 and returns false.
 */
private fun shouldAllowNavigateToNext(index: Int, list: List<Int>): Boolean =
    if (list.isEmpty()) true else list[min(index, list.size - 1)] <= 1

private const val SNAP_VELOCITY_THRESHOLD = 20
