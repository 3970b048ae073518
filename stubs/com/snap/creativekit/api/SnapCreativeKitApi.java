/*
 * Stand-in for the Snap Creative Kit (not served by the registry; a sharing service of another app is not rebuilt):
 * no Snapchat app is reached, every send fails through the completion callback.
 */
package com.snap.creativekit.api;

import com.snap.creativekit.models.SnapContent;

public class SnapCreativeKitApi {
    /** Snapchat can't be reached: the callback, when given, hears of the failure. */
    public void sendWithCompletionHandler(SnapContent content, SnapCreativeKitCompletionCallback callback) {
        if (callback != null) {
            callback.onSendFailed(SnapCreativeKitSendError.APP_NOT_AVAILABLE);
        }
    }
}
