/*
 * Holds one boolean read from the key "enable_in_app", which stays false until a deserializer sets
 * it.
 */
package co.lorbemex.android.clean.entity.company;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class LiteSdkSetting {

    @SerializedName("enable_in_app")
    private boolean isEnabledInApp;

    @Keep
    public LiteSdkSetting() {
    }
}
