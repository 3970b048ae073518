/*
 * Carries per-screen rendering inputs; viewableItems is the only field that can be reassigned
 * after construction.
 */
package com.raltetia.core.uimodel

class ScreenConfig(
    val selectedIndex: Int,
    val itemCount: Int,
    val breakpoints: Map<BreakPointUiModel, Int> = mapOf(),
    val creativeCopy: Map<String, String> = mapOf(),
    var viewableItems: List<Int>,
    val isVisible: Boolean,
    val customStateMap: Map<String, Int> = mapOf(),
    val isDarkModeEnabled: Boolean = false,
)
