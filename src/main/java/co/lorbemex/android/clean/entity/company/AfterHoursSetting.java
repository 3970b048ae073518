/*
 * Reads a single flag from the key "enable_in_app" that tells whether after-hours handling is
 * turned on in the app, false unless set.
 */
package co.lorbemex.android.clean.entity.company;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class AfterHoursSetting {

    @SerializedName("enable_in_app")
    private boolean isEnabled;

    @Keep
    public AfterHoursSetting() {
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
