/*
 * Passes each emitted init model to legacy initialization, together with the tag id, app version
 * and application given at construction, so every emission runs init again.
 */
package com.raltetia.roktsdk

import android.app.Application
import app.events.WrappedInitModel
import kotlinx.coroutines.flow.FlowCollector

internal class InitWithApplicationCollector(
    private val roktTagId: String,
    private val appVersion: String,
    private val application: Application
) : FlowCollector<WrappedInitModel> {
    override suspend fun emit(value: WrappedInitModel) =
        RoktLegacy.init(
            roktTagId = roktTagId,
            appVersion = appVersion,
            application = application,
            wrappedInitModel = value
        )
}
