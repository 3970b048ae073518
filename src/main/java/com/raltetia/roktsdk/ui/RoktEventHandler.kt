/*
 * Forwards an attribute map to the view model's sendAttributes, casting the stored receiver on
 * every call.
 */
package com.raltetia.roktsdk.ui

// Bound reference to RoktViewModel.sendAttributes
internal class RoktEventHandler(
    private val receiver: Any
) : (Map<String, String>) -> Unit {
    override fun invoke(attributes: Map<String, String>) {
        (receiver as RoktViewModel).sendAttributes(attributes)
    }
}
