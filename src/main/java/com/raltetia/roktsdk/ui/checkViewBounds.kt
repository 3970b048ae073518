/*
 * Waits one second, then runs three independent checks on the view and posts a bounding-box
 * warning for each check that fails. One view can raise the cutoff, hidden and missized warnings
 * together.
 */
package com.raltetia.roktsdk.ui

import android.view.View

import com.raltetia.core.ui.BoundingBoxWarningType
import com.raltetia.core.ui.UiAction
import com.raltetia.roktsdk.ui.views.isEffectivelyVisible
import com.raltetia.roktsdk.ui.views.isLayoutMisSized
import com.raltetia.roktsdk.ui.views.isViewCutOff

import kotlinx.coroutines.delay

internal suspend fun checkViewBounds(localView: View, viewModel: RoktViewModel) {
    // delay suspends, so if the calling coroutine is cancelled within this second, none of the
    // checks run.
    delay(1000L)
    if (localView.isViewCutOff()) {
        viewModel.setEvent(UiAction.BoundingBoxWarning(BoundingBoxWarningType.LAYOUT_CUTOFF))
    }
    if (!localView.isEffectivelyVisible()) {
        viewModel.setEvent(UiAction.BoundingBoxWarning(BoundingBoxWarningType.LAYOUT_HIDDEN))
    }
    if (localView.isLayoutMisSized()) {
        viewModel.setEvent(UiAction.BoundingBoxWarning(BoundingBoxWarningType.LAYOUT_MISSIZED))
    }
}
