/*
 * Builds the ClosePlacement effect whenever called, with no arguments and no stored state.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract

internal object ClosePlacementDialogPositiveClickEffect : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.ClosePlacement
}
