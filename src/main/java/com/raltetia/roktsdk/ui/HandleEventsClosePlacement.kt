/*
 * Returns the ClosePlacement effect whenever invoked and reads no input.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract

internal object HandleEventsClosePlacement : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.ClosePlacement
}
