/*
 * Wraps sendTimings as a suspend callable so that callers can simply invoke it.
 */
package com.raltetia.roktsdk

internal class ExecuteSendTimingsAction(
    private val implementation: RoktInternalImplementation
) {
    suspend operator fun invoke() {
        implementation.sendTimings()
    }
}
