/*
 * Yields the ClosePlacement effect on every call; it holds no state.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract

internal object ClosePlacementDialogNegativeClickEffect : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.ClosePlacement
}
