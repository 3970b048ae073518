/*
 * Implements its four Rokt callbacks with empty bodies, so loading, load and unload events trigger
 * nothing.
 */
package org.welnovan.androidclient.app.fragments.event

import com.raltetia.roktsdk.Rokt

class RoktCallbackAdapter : Rokt.RoktCallback {
    override fun onShouldShowLoadingIndicator() {}
    override fun onShouldHideLoadingIndicator() {}
    override fun onLoad() {}
    override fun onUnload(reason: Rokt.UnloadReasons) {}
}
