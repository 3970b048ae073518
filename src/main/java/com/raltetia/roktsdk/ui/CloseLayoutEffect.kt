/*
 * Returns the ClosePlacement effect on each call, taking no arguments.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract

internal object CloseLayoutEffect : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.ClosePlacement
}
