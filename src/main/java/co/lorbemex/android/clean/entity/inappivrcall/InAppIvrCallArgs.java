/*
 * Holds the arguments for starting an in-app IVR call: the numeric call id and whether the call
 * was started from a link, under the keys "call_id" and "link".
 */
package co.lorbemex.android.clean.entity.inappivrcall;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class InAppIvrCallArgs {

    @SerializedName("call_id")
    private int callId;
    /**
     * Maps the key "link", and is false unless set.
     */
    @SerializedName("link")
    private boolean isStartedFromLink;

    @Keep
    public InAppIvrCallArgs() {
    }

    public InAppIvrCallArgs(int callId, boolean isStartedFromLink) {
        this.callId = callId;
        this.isStartedFromLink = isStartedFromLink;
    }

    public int getCallId() {
        return callId;
    }

    public boolean isStartedFromLink() {
        return isStartedFromLink;
    }
}
