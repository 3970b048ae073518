/*
 * Adapts attribute sending to a plain function type by forwarding each map to
 * LegacyExecuteEventHandler.sendAttributes with the handler given at construction.
 */
package com.raltetia.roktsdk

internal class SendAttributesFunction(private val roktEventHandler: RoktLegacy.RoktLegacyEventHandler) :
    (Map<String, String>) -> Unit {
    override fun invoke(attributes: Map<String, String>) = LegacyExecuteEventHandler.sendAttributes(roktEventHandler, attributes)
}
