/*
 * Pairs a language tag, read from the key "lang", with an enabled flag. Values come from the
 * two-argument constructor or from filling a no-argument instance, and no setters are shown.
 */
package co.lorbemex.android.clean.entity.company;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class Language {

    @SerializedName("lang")
    private String language;

    @SerializedName("enabled")
    private boolean enabled;

    @Keep
    public Language() {
    }

    public Language(String language, boolean enabled) {
        this.language = language;
        this.enabled = enabled;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
