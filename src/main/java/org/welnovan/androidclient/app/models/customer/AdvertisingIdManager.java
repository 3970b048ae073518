/*
 * Fetches the device's advertising ID and limit-ad-tracking flag off the main thread and forwards
 * changes to analytics and shared preferences. init creates one process-wide instance whose
 * constructor starts a forced fetch, and refresh starts further fetches. Each AdvertisingIdTask
 * reads the ID in doInBackground, then in onPostExecute stores it in adInfo, pushes it to
 * AtomAnalytics and persists it, but only when something changed or the fetch was forced.
 * reportAppResume reads that shared adInfo and sends at most one AppResume hit until a forced
 * refresh clears adInfoReported.
 */
package org.welnovan.androidclient.app.models.customer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;

public class AdvertisingIdManager {
    /**
     * Set once by init and returned by getInstance; it stays null until init has run.
     */
    public static AdvertisingIdManager instance;
    public Context appContext;
    /**
     * Guards reportAppResume so that the AppResume hit goes out once; only refresh(true) sets it
     * back to false, and a changed ID from an unforced fetch does not.
     */
    public boolean adInfoReported = false;
    /**
     * Latest advertising info accepted by onPostExecute; it is null until the first fetch
     * succeeds, and reportAppResume sends nothing before that.
     */
    public AdvertisingIdClient.Info adInfo;

    private AdvertisingIdManager(Application application) {
        appContext = application;
        // A forced first fetch stores and reports whatever the device returns, even before any
        // comparison is possible.
        new AdvertisingIdTask(true).execute(new Void[0]);
    }

    /**
     * With force false, the new task only applies a result that differs from the stored one; with
     * force true, it reapplies the result and also allows the next reportAppResume to send again.
     */
    public void refresh(boolean force) {
        if (force) {
            adInfoReported = false;
        }

        new AdvertisingIdTask(force).execute(new Void[0]);
    }

    public void reportAppResume() {
        if (!adInfoReported && adInfo != null) {
            adInfoReported = true;
            // The string is the inverse of the flag: "true" is sent when ad tracking is not
            // limited.
            String limitAdTracking = adInfo.isLimitAdTrackingEnabled() ? "false" : "true";
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().setCategory("AppResume").setLabel(adInfo.getId()).setStringValue(limitAdTracking).toMap());
        }
    }

    /**
     * Static accessors that the inner task uses to reach the outer instance's fields.
     */
    public static Context getContext(AdvertisingIdManager manager) {
        return manager.appContext;
    }

    public static AdvertisingIdClient.Info getAdInfo(AdvertisingIdManager manager) {
        return manager.adInfo;
    }

    public static void setAdInfo(AdvertisingIdManager manager, AdvertisingIdClient.Info info) {
        manager.adInfo = info;
    }

    public static AdvertisingIdManager getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored, so the first Application passed in is kept for the life of the
     * process.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AdvertisingIdManager(application);
        }
    }

    public class AdvertisingIdTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {
        public boolean forceRefresh;

        public AdvertisingIdTask(boolean force) {
            forceRefresh = force;
        }

        @Override
        public AdvertisingIdClient.Info doInBackground(Void... voids) {
            try {
                return AdvertisingIdClient.getAdvertisingIdInfo(getContext(AdvertisingIdManager.this));
            } catch (IOException ignored) {
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return null;
        }

        @Override
        public void onPostExecute(AdvertisingIdClient.Info adInfo) {
            if (adInfo != null) {
                // The result is applied when the fetch was forced, when nothing is stored yet,
                // when the ID differs ignoring case, or when the limit flag flipped.
                if (forceRefresh || getAdInfo(AdvertisingIdManager.this) == null || !getAdInfo(AdvertisingIdManager.this).getId().equalsIgnoreCase(adInfo.getId()) || getAdInfo(AdvertisingIdManager.this).isLimitAdTrackingEnabled() != adInfo.isLimitAdTrackingEnabled()) {
                    setAdInfo(AdvertisingIdManager.this, adInfo);
                    String limitAdTracking = adInfo.isLimitAdTrackingEnabled() ? "false" : "true";
                    AtomAnalytics.setAdvertisingInfo(adInfo.getId(), limitAdTracking);
                    SharedPreferences.Editor editor = WelnoVan.getPrefs().edit();
                    editor.putString("deviceAdId", adInfo.getId()).putBoolean("limitAdId", adInfo.isLimitAdTrackingEnabled()).apply();
                }
            }
        }
    }
}
