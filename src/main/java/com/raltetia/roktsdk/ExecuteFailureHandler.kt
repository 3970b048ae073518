/*
 * Winds down a failed execute: it stamps event times, sends timings in a coroutine on the given
 * scope without waiting for it, passes a Failure result to legacyExecute, and emits
 * PlacementFailure to every listener for viewName.
 */
package com.raltetia.roktsdk

import result.ExperienceResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
internal fun RoktInternalImplementation.handleExecuteFailure(
    scope: CoroutineScope,
    viewName: String,
    attributes: Map<String, String>,
    callback: Rokt.RoktCallback?,
    timeStampedViewName: String,
    error: Throwable
) {
    captureEventTimeStamps(null)
    scope.launch {
        sendTimings() // for failure cases push triggered in here
    }
    legacyExecute(
        viewName = viewName,
        attributes = attributes,
        callback = callback,
        timeStampedViewName = null,
        experienceModel = ExperienceResult.Failure(error),
    )
    applicationStateRepository.getAllEventListener(viewName).forEach {
        it.onEvent(RoktEvent.PlacementFailure())
    }
    // This is keyed by timeStampedViewName rather than viewName, so the lifecycle entry that is
    // cleared is the timestamped one.
    applicationStateRepository.clearExecuteLifecycle(timeStampedViewName)
}
