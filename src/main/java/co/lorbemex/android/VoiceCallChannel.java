/*
 * Voice channel read from the menu's serialized fields: a value string, the callback options, and
 * flags for callback, upload, text and deflection; the callback and upload flags are nullable
 * Booleans, so they may be absent.
 */
package co.lorbemex.android;

import java.util.Arrays;
import java.util.Objects;

import co.lorbemex.android.clean.entity.menu.channel.AvailableChannel;

/** The voice channel: a call now, a callback, a voicemail upload, a text number or a deflection. */
public class VoiceCallChannel extends AvailableChannel {
    @SerializedName("value")
    private String value;

    @SerializedName("callback_enabled")
    private Boolean callbackEnabled;

    @SerializedName("callback_options")
    private String[] callbackOptions;

    @SerializedName("upload_enabled")
    private Boolean uploadEnabled;

    @SerializedName("text_enabled")
    private boolean textEnabled;

    @SerializedName("deflection_enabled")
    private boolean deflectionEnabled;

    public String getValue() {
        return value;
    }

    public Boolean getCallbackEnabled() {
        return callbackEnabled;
    }

    public String[] getCallbackOptions() {
        return callbackOptions;
    }

    public Boolean getUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    public boolean isDeflectionEnabled() {
        return deflectionEnabled;
    }

    @Override
    public boolean equals(Object other) {
        // super.equals has already checked that the other object is non-null and of exactly this
        // class, so this cast cannot fail.
        if (!super.equals(other)) return false;
        VoiceCallChannel that = (VoiceCallChannel) other;
        // Arrays.equals compares the callback options element by element, and Objects.equals lets
        // two absent Boolean flags match.
        return Objects.equals(value, that.value) && Objects.equals(callbackEnabled, that.callbackEnabled)
                && Arrays.equals(callbackOptions, that.callbackOptions) && Objects.equals(uploadEnabled, that.uploadEnabled)
                && textEnabled == that.textEnabled && deflectionEnabled == that.deflectionEnabled;
    }

    @Override
    public int hashCode() {
        // The callback options are left out of the hash; equal channels still hash alike.
        return Objects.hash(super.hashCode(), value, callbackEnabled, uploadEnabled, textEnabled, deflectionEnabled);
    }
}
