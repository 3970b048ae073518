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
