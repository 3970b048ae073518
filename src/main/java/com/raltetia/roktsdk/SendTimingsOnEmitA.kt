/*
 * Suspends while timings are sent, with no other work around the call.
 */
package com.raltetia.roktsdk

internal suspend fun RoktInternalImplementation.sendTimingsOnEmitA() {
    sendTimings()
}
