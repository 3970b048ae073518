/*
 * Draws a paged progress indicator as a horizontal lazy row with one item per page, where the page
 * count is the item count divided by the viewable items for the current breakpoint, rounded up.
 * ProgressIndicatorComponent works out the page labels and the current page, then gives each page
 * a seen, active or plain item model and passes it to IndicatorItemComponent.
 * IndicatorItemComponent draws that page's label inside a styled Box. Both functions pick their
 * breakpoint style entry the same way and pass getStateStyle's result through updateTransitionData
 * before building the modifier.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.DpSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.BindStateUiModel
import com.raltetia.core.uimodel.BasicStateBlockUiModel
import com.raltetia.core.uimodel.ContentSource
import com.raltetia.core.uimodel.IndicatorItemUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.ProgressIndicatorUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.clampViewableIndex
import kotlin.math.ceil

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProgressIndicatorComponent(
    uiModel: ProgressIndicatorUiModel,
    windowSize: DpSize,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    breakpointIndex: Int,
    modifier: Modifier = Modifier
) {
    val viewableItems = clampViewableIndex(breakpointIndex, componentState.viewableItems)
    // Pages are rounded up, so a partial last page still counts: 7 items with 3 viewable gives
    // ceil(2.33) = 3 pages.
    val numberOfItems = ceil(componentState.itemCount.toDouble() / viewableItems).toInt()

    // Clamps the breakpoint to the last configured properties entry. With 3 entries and
    // breakpointIndex 5 the index is 2, and null or empty properties give 0. The same index also
    // selects the arrangement and alignment entries below.
    val index = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        breakpointIndex
    } else if (!uiModel.properties.isNullOrEmpty()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        0
    }

    // Builds one label per page. Returning from the DataBound branch and from any other source
    // ends the composable before anything is composed.
    val textList: List<String> = when (val indicator = uiModel.indicator) {
        is ContentSource.StateBound -> {
            when (indicator.state) {
                // Produces 1-based page numbers, so 3 pages give "1", "2", "3".
                BindStateUiModel.OFFER_POSITION -> List(numberOfItems) { (it + 1).toString() }
            }
        }
        is ContentSource.StaticValue -> {
            // Every page shows the same static text.
            List(numberOfItems) { indicator.value }
        }
        is ContentSource.DataBound -> {
            return // nothing is rendered for this content source
        }
        else -> return
    }

    val style = getStateStyle(uiModel.transitionProperty, uiModel.transitionPredicates, windowSize, componentState, breakpointIndex).value
    // Stays null when properties are absent or have no entry at the clamped index.
    val defaultStyle = uiModel.properties?.getOrNull(index)?.default as ModifierPropertiesUiModel?
    val transition = updateTransitionData(style, defaultStyle, componentState.isVisible)

    // The current page is ceil(selectedIndex / viewableItems). The row is composed only once that
    // page plus one reaches startPosition. For example, selectedIndex 4 with 3 viewable gives page
    // 2, so startPosition 3 or lower shows the row.
    if (ceil(componentState.selectedIndex.toDouble() / viewableItems) + 1 >= uiModel.startPosition) {
        LazyRow(
            modifier = modifier
                .then(getModifier(transition, componentState.isVisible, componentState.isDarkModeEnabled))
                .semantics(mergeDescendants = true) {}
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the items' own semantics, so the row is either
                    // hidden or read as one summary node.
                    if (uiModel.accessibilityHidden) {
                        invisibleToUser() // hidden from accessibility services
                    } else {
                        // Uses the same current-page formula plus one, so selectedIndex 4, 3
                        // viewable items and 3 pages read as "Offer 3 of 3".
                        val progressInfo = "Offer %d of %d".format(
                            ceil(componentState.selectedIndex.toDouble() / viewableItems).toInt() + 1,
                            numberOfItems
                        )
                        contentDescription = progressInfo
                    }
                },
            horizontalArrangement = uiModel.horizontalArrangements[index].default as Arrangement.Horizontal,
            verticalAlignment = uiModel.verticalAlignments[index].default as Alignment.Vertical
        ) {
            // Leaves out the first startPosition - 1 pages. The lambda's index shadows the outer
            // one and is shifted back to an absolute page: with 5 pages and startPosition 2 there
            // are 4 items, at positions 1 to 4.
            items(count = numberOfItems - (uiModel.startPosition - 1)) { index ->
                val position = index + (uiModel.startPosition - 1)
                // Pages before the current one, the current page and the remaining pages use different items
                if (position < ceil(componentState.selectedIndex.toDouble() / viewableItems)) {
                    // Earlier pages use the seen item, or the base item when no seen item is set.
                    IndicatorItemComponent(
                        indicatorItem = uiModel.seenIndicatorItem ?: uiModel.indicatorItem,
                        windowSize = windowSize,
                        textList = textList,
                        index = position,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        breakpointIndex = breakpointIndex
                    )
                } else if (position == ceil(componentState.selectedIndex.toDouble() / viewableItems).toInt()) {
                    // The current page prefers the active item, then the seen item, then the base
                    // item.
                    IndicatorItemComponent(
                        indicatorItem = uiModel.activeIndicatorItem ?: uiModel.seenIndicatorItem ?: uiModel.indicatorItem,
                        windowSize = windowSize,
                        textList = textList,
                        index = position,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        breakpointIndex = breakpointIndex
                    )
                } else {
                    // Pages after the current one always use the base item.
                    IndicatorItemComponent(
                        indicatorItem = uiModel.indicatorItem,
                        windowSize = windowSize,
                        textList = textList,
                        index = position,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        breakpointIndex = breakpointIndex
                    )
                }
            }
        }
    }
}

@Composable
internal fun IndicatorItemComponent(
    indicatorItem: IndicatorItemUiModel,
    windowSize: DpSize,
    textList: List<String>,
    index: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    breakpointIndex: Int,
    modifier: Modifier = Modifier
) {
    val position = index
    // Clamps the breakpoint the same way as the parent, using this item's properties. The result
    // also indexes contentAlignments.
    val indexAlignment = if (breakpointIndex <= (indicatorItem.properties?.size ?: 0) - 1) {
        breakpointIndex
    } else if (!indicatorItem.properties.isNullOrEmpty()) {
        (indicatorItem.properties?.size ?: 0) - 1
    } else {
        0
    }
    val defaultStyle = indicatorItem.properties?.getOrNull(indexAlignment)?.default as ModifierPropertiesUiModel?

    val style = getStateStyle(indicatorItem.transitionProperty, indicatorItem.transitionPredicates, windowSize, componentState, breakpointIndex).value
    val transition = updateTransitionData(style, defaultStyle, componentState.isVisible)

    Box(
        modifier = modifier
            .then(getModifier(transition, componentState.isVisible, componentState.isDarkModeEnabled))
            .semantics(mergeDescendants = true) {},
        contentAlignment = indicatorItem.contentAlignments[indexAlignment].default as Alignment
    ) {
        // textList is indexed by absolute page position, so its size must cover every position
        // passed in. An empty label leaves the Box with no text.
        if (textList[position].isNotEmpty()) {
            // Every text styling gets this page's label as its text in place of its own content.
            val label = ContentSource.Text(textList[position])
            // Each state block keeps its own styling but gets this page's label as its text.
            // States that are null stay null.
            TextComponent(
                uiModel = indicatorItem.basicTextUiModel.copy(
                    styling = indicatorItem.basicTextUiModel.styling.map { block ->
                        BasicStateBlockUiModel(
                            default = block.default?.copy(text = label),
                            pressed = block.pressed?.copy(text = label),
                            hovered = block.hovered?.copy(text = label),
                            focussed = block.focussed?.copy(text = label),
                            disabled = block.disabled?.copy(text = label),
                        )
                    }
                ),
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                componentState = componentState,
                pseudoState = PseudoState(),
                onEventSent = onEventSent
            )
        }
    }
}
