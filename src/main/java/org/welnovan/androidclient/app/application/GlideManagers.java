/*
 * Returns Glide request managers for a context, fragment or activity, cast to AppRequestManager;
 * the cast throws ClassCastException unless Glide is set up to create that type.
 */
package org.welnovan.androidclient.app.application;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 Class with helper methods to get the glide managers variants
 */
public final class GlideManagers {
    /**
     * Static helpers only, so no instances are made.
     */
    private GlideManagers() {}

    public static AppRequestManager getRequestManager(Context context) {
        return (AppRequestManager)Glide.with(context);
    }

    public static AppRequestManager getRequestManager(Fragment fragment) {
        return (AppRequestManager)Glide.with(fragment);
    }

    public static AppRequestManager getRequestManager(FragmentActivity activity) {
        return (AppRequestManager)Glide.with(activity);
    }
}
