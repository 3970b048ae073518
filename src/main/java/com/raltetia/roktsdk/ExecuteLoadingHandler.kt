/*
 * Records that the loading indicator was shown, then tells the callback and each listener for
 * viewName. The callback is skipped if it was not given or has been collected.
 */
package com.raltetia.roktsdk

import java.lang.ref.WeakReference

internal fun RoktInternalImplementation.handleExecuteLoading(
    callback: WeakReference<Rokt.RoktCallback>?,
    viewName: String
) {
    timingsRepository.recordLoadingIndicatorShown()
    callback?.get()?.onShouldShowLoadingIndicator()
    applicationStateRepository.getAllEventListener(viewName).forEach {
        it.onEvent(RoktEvent.ShowLoadingIndicator)
    }
}
