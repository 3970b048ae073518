/*
 * This makes the same single sendTimings call as sendTimingsOnEmitA.
 */
package com.raltetia.roktsdk

internal suspend fun RoktInternalImplementation.sendTimingsOnEmitB() {
    sendTimings()
}
