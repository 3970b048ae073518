/*
 * Serializable holder for one external link read from the menu: enabled and active flags with
 * title, description, icon name and url strings. It has no setters, so each field keeps the value
 * deserialization gave it.
 */
package co.lorbemex.android.clean.entity.menu.channel;

import androidx.annotation.Keep;

import java.io.Serializable;

import co.lorbemex.android.SerializedName;

/** A link to a page outside the SDK, offered as a channel. */
public class ExternalDeflectionLink implements Serializable {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("active")
    private boolean active;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("icon_name")
    private String iconName;

    @SerializedName("url")
    private String url;

    @Keep
    public ExternalDeflectionLink() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public String getUrl() {
        return url;
    }
}
