/*
 * Serializable channel whose flags come from the serialized enabled and available fields, and
 * isAvailable needs both. Equality requires the exact same class, so a subclass never equals a
 * plain AvailableChannel.
 */
package co.lorbemex.android.clean.entity.menu.channel;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import co.lorbemex.android.SerializedName;

/** A channel as the menu sends it: enabled by the company, available at this hour. */
public class AvailableChannel implements Channel, Serializable {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("available")
    private boolean available;

    @Keep
    public AvailableChannel() {
    }

    public AvailableChannel(boolean enabled, boolean available) {
        this.enabled = enabled;
        this.available = available;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAvailable() {
        // A disabled channel reads as unavailable even when available is true.
        return enabled && available;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass()
                && enabled == ((AvailableChannel) other).enabled && available == ((AvailableChannel) other).available;
    }

    @Override
    public int hashCode() {
        // The class is part of the hash, matching the class check in equals.
        return Objects.hash(getClass(), enabled, available);
    }
}
