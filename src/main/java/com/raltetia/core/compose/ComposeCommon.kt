package com.raltetia.core.compose

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raltetia.core.models.ColorMode
import com.raltetia.core.ui.UiAction

/**
 * A LIGHT or DARK mode overrides the system setting; null or any other mode follows the system
 * theme.
 */
@Composable
fun isSystemInDarkMode(mode: ColorMode?): Boolean = when (mode) {
    ColorMode.LIGHT -> false
    ColorMode.DARK -> true
    else -> isSystemInDarkTheme()
}

/**
 * Remembers an Activity Result launcher for Custom Tabs. The contract is remembered so that it
 * is not recreated on every recomposition.
 */
@Composable
internal fun launcherForCustomTabActivityResult(
    onClosed: (Boolean) -> Unit,
    onError: (UiAction.UrlError) -> Unit
) = rememberLauncherForActivityResult(contract = remember { CustomTabsContract(onError) }) {
    // The launcher's Boolean result is passed straight to onClosed.
    onClosed(it)
}
