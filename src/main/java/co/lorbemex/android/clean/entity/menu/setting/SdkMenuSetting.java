package co.lorbemex.android.clean.entity.menu.setting;

import androidx.annotation.Keep;

/** The "sdk" block of a menu's settings; Menu stands in an empty one when none is sent. */
public class SdkMenuSetting {
    @Keep
    public SdkMenuSetting() {
    }
}
