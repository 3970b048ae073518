/*
 * Supplies the ClosePlacement effect when invoked, with no input or state.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract

internal object ClosePlacementDialogDismissedEffect : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.ClosePlacement
}
