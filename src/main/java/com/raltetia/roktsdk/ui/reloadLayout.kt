/*
 * Asks the view model to reload the layout by posting ReloadLayout.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction

internal suspend fun reloadLayout(viewModel: RoktViewModel) {
    viewModel.setEvent(UiAction.ReloadLayout)
}
