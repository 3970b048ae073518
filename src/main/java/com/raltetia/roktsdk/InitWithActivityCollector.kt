/*
 * Passes each emitted init model to legacy initialization, together with the tag id, app version
 * and activity given at construction, so every emission runs init again.
 */
package com.raltetia.roktsdk

import android.app.Activity
import app.events.WrappedInitModel
import kotlinx.coroutines.flow.FlowCollector

internal class InitWithActivityCollector(
    private val roktTagId: String,
    private val appVersion: String,
    private val activity: Activity
) : FlowCollector<WrappedInitModel> {
    override suspend fun emit(value: WrappedInitModel) =
        RoktLegacy.init(
            roktTagId = roktTagId,
            appVersion = appVersion,
            activity = activity,
            wrappedInitModel = value
        )
}
