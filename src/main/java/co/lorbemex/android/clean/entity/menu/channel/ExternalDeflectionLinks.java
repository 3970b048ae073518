package co.lorbemex.android.clean.entity.menu.channel;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import co.lorbemex.android.SerializedName;

/** The group of external links; it is a channel when enabled and one link is active. */
public class ExternalDeflectionLinks implements Channel, Serializable {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("links")
    private List<ExternalDeflectionLink> links;

    @Keep
    public ExternalDeflectionLinks() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public List<ExternalDeflectionLink> getLinks() {
        return links;
    }
}
