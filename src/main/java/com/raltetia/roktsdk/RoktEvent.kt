/*
 * Defines the event values that listeners receive and the single-method listener, which a lambda
 * can implement.
 */
package com.raltetia.roktsdk

/** Events told to the listeners of a view name (or of init). */
sealed class RoktEvent {
    object ShowLoadingIndicator : RoktEvent()
    object HideLoadingIndicator : RoktEvent()
    data class PlacementReady(val id: String? = null) : RoktEvent()
    data class PlacementInteractive(val id: String? = null) : RoktEvent()
    data class PlacementClosed(val id: String? = null) : RoktEvent()
    data class PlacementCompleted(val id: String? = null) : RoktEvent()
    data class PlacementFailure(val id: String? = null) : RoktEvent()
    data class OfferEngagement(val id: String? = null) : RoktEvent()
    data class PositiveEngagement(val id: String? = null) : RoktEvent()
    /**
     * Carries the handler so a listener can send fulfilment attributes back; the handler also
     * takes part in equality.
     */
    data class FirstPositiveEngagement(val id: String?, val eventHandler: Rokt.RoktEventHandler) : RoktEvent()
    data class InitComplete(val success: Boolean) : RoktEvent()
}

fun interface RoktEventListener {
    fun onEvent(event: RoktEvent)
}
