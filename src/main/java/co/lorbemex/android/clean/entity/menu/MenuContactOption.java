/*
 * Describes where a menu entry leads: option names the kind of contact and data carries its value.
 */
package co.lorbemex.android.clean.entity.menu;

import android.text.TextUtils;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class MenuContactOption {
    @SerializedName("data")
    private String data;

    @SerializedName("option")
    private String option;

    @Keep
    public MenuContactOption() {
    }

    public String getData() {
        return data;
    }

    public boolean hasOption() {
        // True for any non-empty option, including values that none of the is-methods below match.
        return !TextUtils.isEmpty(option);
    }

    public boolean isMessage() {
        // Exact, case-sensitive match that is null-safe because the literal is the receiver; the
        // three methods below work the same way.
        return "message".equals(option);
    }

    public boolean isPhone() {
        return "phone".equals(option);
    }

    public boolean isUrl() {
        return "url".equals(option);
    }

    public boolean isVoicemail() {
        return "voicemail".equals(option);
    }
}
