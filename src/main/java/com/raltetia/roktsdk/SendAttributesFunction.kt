package com.raltetia.roktsdk

/**
 * Function object that passes an attribute map to the legacy event handler.
 */
internal class SendAttributesFunction(private val roktEventHandler: RoktLegacy.RoktLegacyEventHandler) :
    (Map<String, String>) -> Unit {
    override fun invoke(p1: Map<String, String>) = LegacyExecuteEventHandler.sendAttributes(roktEventHandler, p1)
}
