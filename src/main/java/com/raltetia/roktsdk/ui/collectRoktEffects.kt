/*
 * Collects the view model's effect flow and hands each effect, in order, to handleRoktEffect with
 * the same context, launcher, close state and executeId.
 */
package com.raltetia.roktsdk.ui

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.raltetia.core.compose.InternalUrl

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal suspend fun collectRoktEffects(
    viewModel: RoktViewModel,
    context: Context,
    customTabLauncher: ManagedActivityResultLauncher<InternalUrl, Boolean>,
    closePlacementState: MutableState<Boolean>,
    executeId: String
) {
    // collect() suspends until the flow completes or the calling coroutine is cancelled, so the
    // caller stays here for that whole time.
    viewModel.effect.onEach { effect ->
        handleRoktEffect(
            effect,
            context,
            customTabLauncher,
            viewModel,
            closePlacementState,
            executeId
        )
    }.collect()
}
