/*
 * Picks between loading a fresh layout experience and a saved layout, based on whether a pluginId
 * is given, and passes the dark-mode flag either way.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.core.ui.UiAction

internal suspend fun setLayoutEvent(
    pluginId: String?,
    viewModel: RoktViewModel,
    location: String?,
    isDarkModeEnabled: Boolean
) {
    // A null pluginId loads a new experience, and a null location is sent as an empty string.
    // Otherwise the location is unused.
    if (pluginId == null) {
        viewModel.setEvent(
            UiAction.LoadLayoutExperience(
                currentLocation = location.orEmpty(),
                isDarkModeEnabled = isDarkModeEnabled
            )
        )
    } else {
        viewModel.setEvent(
            UiAction.LoadSavedLayout(
                isDarkModeEnabled = isDarkModeEnabled
            )
        )
    }
}
