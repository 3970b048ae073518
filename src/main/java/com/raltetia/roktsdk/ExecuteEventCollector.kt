/*
 * Collects placement experience results from a flow for a single execute call and routes each one
 * either to legacy layout rendering or to plugin handling. For each emitted value it records event
 * timestamps, reads the start and end timestamps from the execute state bag for executeId, and
 * then branches on the result type. A placements result is wrapped with those timestamps and fonts
 * and passed to legacy execute. A plugins result hides loading indicators, posts three load
 * signals and hands the plugins to handlePlugins. Any non-cancellation exception inside the try
 * still ends the execute through legacy execute, with a Failure result.
 */
package com.raltetia.roktsdk

import android.graphics.Typeface
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.models.PartnerAppConfigMode
import result.ExperienceResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import layout.model.PlacementExperience
import layout.model.PlacementExperience.PlacementsExperience
import layout.model.PlacementExperience.PluginsExperience
import layout.model.WrappedPlacementExperienceModel

/**
 * One collector serves one execute, and its fields carry that request's data through unchanged.
 * The strong callback is only passed on to legacy execute, while the plugins path only uses the
 * weak callbackReference.
 */
internal class ExecuteEventCollector(
    private val implementation: RoktInternalImplementation,
    private val executeId: String,
    private val scope: CoroutineScope,
    private val fontTypefaces: Map<String, WeakReference<Typeface>>?,
    private val placeholders: Map<String, WeakReference<Widget>>,
    private val eventCallback: Rokt.RoktEventCallback?,
    private val viewName: String,
    private val attributes: Map<String, String>,
    private val callback: Rokt.RoktCallback?,
    private val callbackReference: WeakReference<Rokt.RoktCallback>?,
    private val timeStampedViewName: String,
    private val partnerAppConfigMode: PartnerAppConfigMode?
) : FlowCollector<PlacementExperience> {

    override suspend fun emit(roktResult: PlacementExperience) {
        // This call sits outside the try, so an exception thrown here propagates to the flow
        // instead of becoming a Failure result.
        implementation.captureEventTimeStamps(roktResult)
        try {
            // The end timestamp is updated before the two state bag reads below. Both reads use
            // safe calls, so if no bag exists for executeId both timestamps are null and no
            // exception is thrown.
            implementation.updateEventEndTimestamp(executeId)
            val eventStartTimestamp =
                implementation.applicationStateRepository.getExecuteStateBag(executeId)?.eventStartTimestamp
            val eventEndTimestamp =
                implementation.applicationStateRepository.getExecuteStateBag(executeId)?.eventEndTimeStamp
            when (roktResult) {
                is PlacementsExperience -> {
                    // The timings send is launched on scope and not awaited, so it runs alongside
                    // the rendering below without delaying it.
                    scope.launch {
                        implementation.sendTimings()
                    }

                    val placementExperience = WrappedPlacementExperienceModel(
                        placementExperienceModel = roktResult,
                        signalLoadStartTimestamp = eventStartTimestamp,
                        signalLoadCompleteTimestamp = eventEndTimestamp,
                        fontTypefaces = fontTypefaces
                    )

                    // The placeholders are converted once here, and the result is used by
                    // whichever legacy execute path runs.
                    val primitiveWidgets = implementation.transformWidgets(placeholders)

                    // With an event callback, run the two-step legacy execute
                    if (eventCallback != null) {
                        implementation.legacyExecute2Step(
                            viewName = viewName,
                            attributes = attributes,
                            callback = callback,
                            placeholders = primitiveWidgets,
                            roktEventCallback = eventCallback,
                            experienceModel = ExperienceResult.Success(placementExperience)
                        )
                    } else {
                        // Otherwise run the single-step legacy execute
                        implementation.legacyExecute(
                            viewName = viewName,
                            attributes = attributes,
                            callback = callback,
                            placeholders = primitiveWidgets,
                            experienceModel = ExperienceResult.Success(placementExperience)
                        )
                    }
                }
                is PluginsExperience -> {

                    // If the weakly held callback has already been collected, get() returns null
                    // and this step is skipped. Every event listener registered for viewName is
                    // still notified.
                    callbackReference?.get()?.onShouldHideLoadingIndicator()
                    implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
                        it.onEvent(
                            RoktEvent.HideLoadingIndicator
                        )
                    }
                    val sessionId = roktResult.sessionId
                    val pageIdentifier = roktResult.placementContext.identifier
                    val pageInstanceGuid = roktResult.placementContext.pageInstanceGuid
                    val token = roktResult.placementContext.token
                    // This local helper captures the session, page identifier, page instance guid
                    // and token, so the three signal posts differ only in event type and
                    // timestamp. The remaining arguments are always null and empty lists.
                    suspend fun postLoadEvent(eventType: EventTypeModel, timestamp: Long?) {
                        implementation.roktEventRepository.postEvent(eventType, sessionId, pageIdentifier, pageInstanceGuid, timestamp, token, null, emptyList(), emptyList())
                    }

                    // Initialize and LoadStart both use the start timestamp, and LoadComplete uses
                    // the end timestamp. postEvent suspends, so the three signals are posted one
                    // after another in this order.
                    postLoadEvent(EventTypeModel.SignalInitialize, eventStartTimestamp)

                    postLoadEvent(EventTypeModel.SignalLoadStart, eventStartTimestamp)

                    postLoadEvent(EventTypeModel.SignalLoadComplete, eventEndTimestamp)

                    val partnerData = PartnerDataInfo(
                        executeId,
                        viewName,
                        attributes,
                        timeStampedViewName,
                        partnerAppConfigMode
                    )

                    // Typefaces reach the font store only when the map is non-null.
                    fontTypefaces?.let { typefaces ->
                        implementation.appProvider.fontFamilyStore.onSuccess(
                            typefaces
                        )
                    }

                    // The plugins receive executeId as their config, together with the raw
                    // placeholders rather than the converted widgets.
                    implementation.handlePlugins(
                        viewName = viewName,
                        payload = roktResult.plugins,
                        sessionId = sessionId,
                        config = executeId,
                        partnerData = partnerData,
                        placeholders = placeholders,
                        callbackReference = callbackReference
                    )
                }
                else -> {}
            }
        } catch (cancellation: CancellationException) {
            // CancellationException is itself an Exception, so without this earlier catch the
            // generic handler below would swallow cancellation and report it as a Failure.
            throw cancellation
        } catch (exception: java.lang.Exception) {
            // Any other exception from either branch is reported. The execute still finishes through
            // single-step legacy execute, with a Failure result and no placeholders.
            scope.launch { implementation.sendTimings() }
            implementation.legacyExecute(
                viewName = viewName,
                attributes = attributes,
                callback = callback,
                placeholders = null,
                experienceModel = ExperienceResult.Failure(exception)
            )
        }
    }
}
