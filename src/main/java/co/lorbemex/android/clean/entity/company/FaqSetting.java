/*
 * Holds an FAQ link and an enabled flag, and hands out the link trimmed and prefixed with a scheme
 * when it lacks one.
 */
package co.lorbemex.android.clean.entity.company;

import android.text.TextUtils;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class FaqSetting {

    @SerializedName("url")
    private String url;

    @SerializedName("enabled")
    private boolean isEnabled;

    @Keep
    public FaqSetting() {
    }

    /**
     * Rewrites the stored url in place, so later calls and isUsable see the normalized value. Any
     * value starting with "http", including "https", keeps its scheme. A null url stays null.
     */
    public String getNormalizedUrl() {
        if (url != null) {
            url = url.trim();
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
        }
        return url;
    }

    public boolean isUsable() {
        // Checks the url as currently stored; it is not trimmed here.
        return isEnabled && !TextUtils.isEmpty(url);
    }
}
