/*
 * Describes a support page with an enabled flag, a url and a contact option, read from the keys
 * "enabled", "url" and "contact".
 */
package co.lorbemex.android.clean.entity.menu.setting;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;
import co.lorbemex.android.clean.entity.menu.MenuContactOption;

public class SupportPageSetting {
    @SerializedName("enabled")
    private boolean isEnabled;

    @SerializedName("url")
    private String url;

    @SerializedName("contact")
    private MenuContactOption contact;

    @Keep
    public SupportPageSetting() {
    }
}
