package com.raltetia.core.uimodel

/**
 * Returns at least 1. Indices past the end use the last entry: index 5 with [2, 3] gives 3, and
 * [0] gives 1.
 */
fun clampViewableIndex(index: Int, viewableItemsList: List<Int>): Int {
    return if (viewableItemsList.isEmpty()) {
        1
    } else {
        val safeIndex = if (index > viewableItemsList.lastIndex) {
            viewableItemsList.lastIndex
        } else {
            index
        }
        viewableItemsList[safeIndex].coerceAtLeast(1)
    }
}

/**
 * Depth-first search for the first distribution node (itself or below), whose children are the
 * offers and whose viewable items give how many show at a time.
 */
fun ElementUiModel.findLinkAction(): DistributionScope? =
    this as? DistributionScope ?: childNodes().firstNotNullOfOrNull { it.findLinkAction() }

private fun ElementUiModel.childNodes(): List<ElementUiModel> = when (this) {
    is UiModelMarker -> children
    is RowUiModel -> children
    is ColumnUiModel -> children
    is BoxUiModel -> children
    is WhenUiModel -> children
    is BottomSheetUiModel -> children
    is OverlayUiModel -> children
    else -> emptyList()
}
