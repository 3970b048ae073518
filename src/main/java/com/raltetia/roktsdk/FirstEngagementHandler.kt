package com.raltetia.roktsdk

/** Hands the fulfilment attributes of a first positive engagement on to the legacy handler. */
internal class FirstEngagementHandler(
    private val legacyHandler: RoktLegacy.RoktLegacyEventHandler,
) : Rokt.RoktEventHandler {
    override fun setFulfillmentAttributes(attributes: Map<String, String>) {
        legacyHandler.setFulfillmentAttributes(attributes)
    }
}

internal typealias FirstPositiveEngagementHandler = FirstEngagementHandler
