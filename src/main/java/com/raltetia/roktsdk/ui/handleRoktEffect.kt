/*
 * Carries out a single effect from the view model. ClosePlacement flips shared state;
 * OpenBottomSheetLayout and OpenOverlayLayout start the matching activity from effect.activity.
 * OpenUrlExternal opens the URL with success and error callbacks, and OpenUrlInternal launches the
 * custom tab launcher. Activity launches are skipped when get() returns null, and any other effect
 * type is ignored.
 */
package com.raltetia.roktsdk.ui

import android.content.ActivityNotFoundException
import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.raltetia.core.compose.InternalUrl
import com.raltetia.core.ui.UiAction
import com.raltetia.core.utilities.open
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.ui.bottomsheet.BottomSheetActivity
import com.raltetia.roktsdk.ui.overlay.OverlayActivity

internal suspend fun handleRoktEffect(
    effect: RoktSdkContract.Effect,
    context: Context,
    customTabLauncher: ManagedActivityResultLauncher<InternalUrl, Boolean>,
    viewModel: RoktViewModel,
    closePlacementState: MutableState<Boolean>,
    executeId: String
) {
    when (effect) {
        // Only sets the shared state to true; whatever observes closePlacementState reacts to it.
        RoktSdkContract.Effect.ClosePlacement -> closePlacementState.value = true
        is RoktSdkContract.Effect.OpenBottomSheetLayout -> effect.activity.get()?.let { activity ->
            BottomSheetActivity.startActivity(
                activity,
                effect.partnerDataInfo,
                effect.pluginId,
                executeId
            )
        }

        is RoktSdkContract.Effect.OpenOverlayLayout -> effect.activity.get()?.let { activity ->
            OverlayActivity.startActivity(
                activity,
                effect.partnerDataInfo,
                effect.pluginId,
                executeId
            )
        }

        is RoktSdkContract.Effect.OpenUrlExternal -> context.open(
            effect.url,
            RoktScreenUrlOpenedHandler(viewModel, effect),
            RoktScreenUrlErrorHandler(viewModel, effect)
        )

        is RoktSdkContract.Effect.OpenUrlInternal -> try {
            // InternalUrl bundles the URL with moveToNextOffer as the launcher's input.
            customTabLauncher.launch(InternalUrl(effect.url, effect.moveToNextOffer))
        } catch (activityNotFound: ActivityNotFoundException) {
            // If no activity can handle the launch, the exception is not rethrown. It is reported
            // as a UrlError carrying the same moveToNextOffer flag.
            viewModel.setEvent(UiAction.UrlError(activityNotFound, effect.moveToNextOffer))
        }

        else -> Unit
    }
}
