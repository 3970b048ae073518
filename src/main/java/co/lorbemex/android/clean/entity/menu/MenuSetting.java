/*
 * Groups one entry of a menu's settings list, with optional after-hours, SDK and lite SDK parts
 * under the keys "after_hours", "sdk" and "lite_sdk". Menu scans an array of these and takes each
 * part from entries where it is non-null.
 */
package co.lorbemex.android.clean.entity.menu;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;
import co.lorbemex.android.clean.entity.menu.setting.AfterHoursMenuSetting;
import co.lorbemex.android.clean.entity.menu.setting.LiteSdkMenuSetting;
import co.lorbemex.android.clean.entity.menu.setting.SdkMenuSetting;

public class MenuSetting {
    @SerializedName("after_hours")
    private AfterHoursMenuSetting afterHoursMenuSetting;

    @SerializedName("sdk")
    private SdkMenuSetting sdkMenuSetting;

    @SerializedName("lite_sdk")
    private LiteSdkMenuSetting liteSdkMenuSetting;

    @Keep
    public MenuSetting() {
    }

    /**
     * Returns null when the entry has no after-hours part, which Menu relies on to skip the entry.
     */
    public AfterHoursMenuSetting getAfterHoursMenuSetting() {
        return afterHoursMenuSetting;
    }

    public SdkMenuSetting getSdkMenuSetting() {
        return sdkMenuSetting;
    }
}
