/*
 * Adapts the legacy callback interface to the newer API. Placement and engagement notices become
 * RoktEvent objects sent to every listener registered for viewName, and load and unload go only to
 * the wrapped Rokt.RoktCallback. The two loading-indicator methods do both, calling the callback
 * first and then emitting an event.
 */
package com.raltetia.roktsdk

/**
 * viewName picks which listeners receive events, and implementation supplies the
 * applicationStateRepository that holds them.
 */
internal class LegacyRoktCallback(
    private val callback: Rokt.RoktCallback,
    private val implementation: RoktInternalImplementation,
    private val viewName: String
) : RoktLegacy.RoktLegacyCallback {

    override fun onPlacementReady(id: String) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementReady(id))
        }
    }

    override fun onPlacementCompleted(id: String) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementCompleted(id))
        }
    }

    override fun onPlacementInteractive(id: String) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementInteractive(id))
        }
    }

    /**
     * Only the callback hears about a load; no RoktEvent is emitted for it.
     */
    override fun onLoad() {
        callback.onLoad()
    }

    /**
     * Each listener gets its own FirstPositiveEngagementHandler, built around the same legacy
     * handler.
     */
    override fun onFirstPositiveEngagement(id: String, roktEventHandler: RoktLegacy.RoktLegacyEventHandler) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(
                RoktEvent.FirstPositiveEngagement(
                    id,
                    FirstPositiveEngagementHandler(roktEventHandler)
                )
            )
        }
    }

    override fun onOfferEngagement(id: String) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.OfferEngagement(id))
        }
    }

    override fun onPositiveEngagement(id: String) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PositiveEngagement(id))
        }
    }

    override fun onPlacementClosed(id: String) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementClosed(id))
        }
    }

    /**
     * The id may be null here and is passed through unchanged, whereas handleExecuteFailure builds
     * PlacementFailure with no argument.
     */
    override fun onPlacementFailure(id: String?) {
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementFailure(id))
        }
    }

    /**
     * The legacy reason is mapped to the newer enum by its constant name, so the mapping relies on
     * both enums using matching names.
     */
    override fun onUnload(reason: RoktLegacy.UnloadReasons) {
        callback.onUnload(Rokt.UnloadReasons.from(reason.name))
    }

    override fun onShouldShowLoadingIndicator() {
        callback.onShouldShowLoadingIndicator()
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.ShowLoadingIndicator)
        }
    }

    override fun onShouldHideLoadingIndicator() {
        callback.onShouldHideLoadingIndicator()
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.HideLoadingIndicator)
        }
    }
}
