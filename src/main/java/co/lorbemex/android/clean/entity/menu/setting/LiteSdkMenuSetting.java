/*
 * Holds lite SDK options for one menu: a key, a hidden flag, a redirect target and a support page
 * setting, read from "key", "hidden", "redirect" and "support_page".
 */
package co.lorbemex.android.clean.entity.menu.setting;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;
import co.lorbemex.android.clean.entity.menu.MenuContactOption;

public class LiteSdkMenuSetting {
    @SerializedName("key")
    private String key;

    @SerializedName("hidden")
    private boolean isHidden;

    @SerializedName("redirect")
    private MenuContactOption redirect;

    @SerializedName("support_page")
    private SupportPageSetting supportPageSetting;

    @Keep
    public LiteSdkMenuSetting() {
    }
}
