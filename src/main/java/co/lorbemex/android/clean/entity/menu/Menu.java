/*
 * Models one node of a menu tree with child nodes, channels, an optional redirect, deflection
 * settings and a list of per-menu settings. The getters for children, channels and both settings
 * kinds never return null: they substitute empty or default objects, and the two settings getters
 * cache their pick in public transient fields. Because those fields are public, a caller that
 * assigns one bypasses the lookup in settings.
 */
package co.lorbemex.android.clean.entity.menu;

import androidx.annotation.Keep;

import co.lorbemex.android.DeflectionToQueueSetting;
import co.lorbemex.android.SerializedName;
import co.lorbemex.android.VoiceCallChannel;
import co.lorbemex.android.clean.entity.menu.setting.AfterHoursMenuSetting;
import co.lorbemex.android.clean.entity.menu.setting.SdkMenuSetting;

public class Menu {
    @SerializedName("id")
    private int id;

    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("name")
    private String name;

    @SerializedName("key")
    private String key;

    @SerializedName("children")
    private Menu[] children;

    @SerializedName("position")
    private int position;
    @SerializedName("channels")
    private Channels channels;
    @SerializedName("hidden")
    private boolean hidden;
    @SerializedName("redirection_extra")
    private MenuContactOption redirect;
    @SerializedName("deflection_from")
    private DeflectionToQueueSetting[] deflectionToQueueSettings;
    @SerializedName("settings")
    private MenuSetting[] settings;

    /**
     * Transient, so these hold only values derived from settings and are left out of
     * serialization. A null value means the lookup has not run yet.
     */
    public transient SdkMenuSetting sdkSetting;
    public transient AfterHoursMenuSetting afterHoursSetting;

    @Keep
    public Menu() {
    }

    public AfterHoursMenuSetting getAfterHoursSetting() {
        if (afterHoursSetting == null) {
            // A null settings array is treated as empty, so the default object below is used.
            for (MenuSetting menuSetting : settings != null ? settings : new MenuSetting[0]) {
                // No break here, so when several entries carry an after-hours setting the last one
                // wins; with entries A and B both set, B is kept.
                if (menuSetting.getAfterHoursMenuSetting() != null) {
                    afterHoursSetting = menuSetting.getAfterHoursMenuSetting();
                }
            }
            if (afterHoursSetting == null) {
                // The default is cached, so later calls return this same instance and do not
                // search settings again.
                afterHoursSetting = new AfterHoursMenuSetting();
            }
        }
        return afterHoursSetting;
    }

    /**
     * children must be non-null and hold no null entries, or the loop throws a
     * NullPointerException.
     */
    public void setChildren(Menu[] children) {
        this.children = children;
        for (Menu menu : children) {
            if (menu.getDeflectionToQueueSettings() != null) {
                menu.deflectionToQueueSettings = menu.getDeflectionToQueueSettings();
            }
        }
    }

    public Channels getChannels() {
        if (channels == null) {
            channels = new Channels();
        }
        return channels;
    }

    /**
     * Returns a fresh empty array for null children, so callers can iterate without a null check.
     */
    public Menu[] getChildren() {
        if (children == null) {
            return new Menu[0];
        }

        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /**
     * Unlike getChildren, this returns null when no deflection settings were set, so callers must
     * check for null.
     */
    public DeflectionToQueueSetting[] getDeflectionToQueueSettings() {
        if (deflectionToQueueSettings == null) {
            return null;
        }

        return deflectionToQueueSettings;
    }

    public String getChannelValue() {
        // getChannels creates an empty Channels on demand, so this lookup is never made on null.
        VoiceCallChannel voiceCallChannel = getChannels().getVoiceCallChannel();
        if (voiceCallChannel != null) {
            return voiceCallChannel.getValue();
        }
        return null;
    }

    /**
     * May be null when the menu has no redirect.
     */
    public MenuContactOption getRedirect() {
        return redirect;
    }

    public SdkMenuSetting getSdkSetting() {
        if (sdkSetting == null) {
            // Same null-to-empty treatment as in getAfterHoursSetting.
            for (MenuSetting menuSetting : settings != null ? settings : new MenuSetting[0]) {
                if (menuSetting.getSdkMenuSetting() != null) {
                    sdkSetting = menuSetting.getSdkMenuSetting();
                    // Stops at the first match, so here the first entry with an SDK setting wins,
                    // unlike the after-hours lookup.
                    break;
                }
            }
            if (sdkSetting == null) {
                sdkSetting = new SdkMenuSetting();
            }
        }
        return sdkSetting;
    }

    public boolean isHidden() {
        return hidden;
    }

    // Empty or null values imply that this is a leaf node.
    public boolean isLeaf() {
        return children == null || children.length == 0;
    }
}
