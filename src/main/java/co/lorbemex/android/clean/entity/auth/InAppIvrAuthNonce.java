/*
 * Carries a one-time nonce and the id of the call it belongs to, under the keys "nonce" and
 * "call_id", set by the two-argument constructor or left to be filled after the kept no-argument
 * one.
 */
package co.lorbemex.android.clean.entity.auth;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class InAppIvrAuthNonce {

    @SerializedName("nonce")
    private String nonce;
    @SerializedName("call_id")
    private Integer callId;

    @Keep
    public InAppIvrAuthNonce() {
    }

    public InAppIvrAuthNonce(String nonce, Integer callId) {
        this.nonce = nonce;
        this.callId = callId;
    }
}
