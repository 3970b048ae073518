/*
 * Application class that sets up the app's libraries at startup and watches every activity's
 * lifecycle to track foreground state and sessions. onCreate stores the application context,
 * forces the US locale, creates the persisted device identity and starts analytics and third-party
 * SDKs, and only then registers itself for lifecycle callbacks. The callbacks share the static
 * lastActiveTime and sessionStart: a gap of more than five seconds starts a new session, and a gap
 * of twenty minutes or more restarts the app at the home screen. Deferred deep links from Facebook
 * and Singular are kept in a static field until markDeeplinkProcessed is called.
 */
package org.welnovan.androidclient.app.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.support.BrazeLogger;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.raltetia.roktsdk.Rokt;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkParams;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import messaging.ZendeskSettings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.DeepLinkActivity;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.AdvertisingIdManager;
import org.welnovan.androidclient.app.models.customer.CustomerName;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.SimpleRequest;
import org.welnovan.androidclient.app.services.fcm.AtomFCMService;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.json.JSONObject;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

import siftscience.android.Sift;

import zendesk.android.Zendesk;

public class WelnoVan extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * A gap longer than this between lastActiveTime and a created or started activity resets
     * sessionStart; e.g. 7 s after a pause starts a new session, while 4 s does not.
     */
    public static final Duration sessionTimeout = Duration.ofSeconds(5L);

    /**
     * Set in onCreate; the static helpers that read preferences or the package manager depend on
     * it, so they can't be used before onCreate runs.
     */
    public static Context appContext;

    public static Instant sessionStart;

    /**
     * Updated when an activity is created or paused; onActivityStarted measures the gap from it.
     */
    public static Instant lastActiveTime;
    public boolean foreground = false;
    /**
     * Per-process flag, so the carrier event is sent on the first resume only.
     */
    public boolean carrierSent = false;
    public static String deviceId;

    /**
     * Loaded from preferences by initDeviceIdentity.
     */
    public static boolean newDevice;

    public static String deferredDeeplink;
    public static boolean deeplinkProcessed;

    public static boolean isDeeplinkProcessed() {
        return deeplinkProcessed;
    }

    public static void setDeferredDeeplink(String deferredDeeplink) {
        WelnoVan.deferredDeeplink = deferredDeeplink;
    }

    /**
     * Once set, later deferred links are reported as ignored instead of being stored, and the
     * stored link is dropped.
     */
    public static void markDeeplinkProcessed() {
        deeplinkProcessed = true;
        deferredDeeplink = null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getDeferredDeeplink() {
        return deferredDeeplink;
    }

    /**
     * Null until some value has been saved under "deviceAdId".
     */
    public static String getDeviceAdId() {
        return getPrefs().getString("deviceAdId",null);
    }

    public static String getAtomDeviceId() {
        return deviceId;
    }

    /**
     * Defaults to true when nothing has been stored yet.
     */
    public static boolean isAdIdLimited() {
        return getPrefs().getBoolean("limitAdId", true);
    }

    public static SharedPreferences getPrefs() {
        return WelnoVan.appContext.getSharedPreferences("welnovan", Context.MODE_PRIVATE);
    }

    /**
     * Depends on sessionStart, which onCreate sets; the result keeps growing until a gap of more
     * than five seconds resets it.
     */
    public static long getMillisSinceSessionStart() {
        return Duration.between(sessionStart, Instant.now()).toMillis();
    }

    /**
     * Resolves an explicit component for the package and activity named here; the result is true
     * only when exactly one activity matches and it belongs to that package.
     */
    public static boolean isVenmoInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = "com.venmo";
        String className = "com.venmo.ComposeActivity";
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        boolean venmoFound = false;
        if (activities.size() == 1 && packageName.equals(activities.get(0).activityInfo.packageName)) {
            venmoFound = true;
        }
        return venmoFound;
    }

    /**
     * A deferred link is stored for later only while no link has been processed. A direct link is
     * opened at once. If launching it fails, Crashlytics gets the caught exception.
     */
    public static void handleSingularLink(Activity context, SingularLinkParams params) {
        // A null deep link is ignored in both modes.
        if (params.isDeferred() && params.getDeeplink() != null) {
            if (!deeplinkProcessed) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                        .setAction("Attribution").setLabel("Singular").setStringValue(params.getDeeplink()).toMap());
                // A later deferred link replaces any earlier stored one while none has been
                // processed.
                deferredDeeplink = params.getDeeplink();
            } else {
                // Recorded as an error with value2 "Ignored", so the dropped link still appears in
                // the "PageHits_prod" hits.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                        .setAction("Error").setLabel("SingularAttribution")
                        .setStringValue(params.getDeeplink()).putStringValue("value2", "Ignored").toMap());
            }
        } else if (!params.isDeferred() && params.getDeeplink() != null) {
            try {
                context.startActivity(DeepLinkActivity.buildDeepLinkIntent(context, Uri.parse(params.getDeeplink()), false));
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    public static void onZendeskReady(Zendesk zendesk) {
        // Nothing to do once Zendesk is initialized
    }

    public static void onZendeskError(Throwable throwable) {
        // Zendesk initialization errors are ignored
    }

    /**
     * Runs after a gap of twenty minutes or more. It makes a new session ID, restarts the home
     * screen on a cleared task, reruns location setup when the activity is a BaseActivity,
     * suppresses the transition animation and forces an advertising-ID refresh.
     */
    public static void restartAppSession(Activity activity) {
        CustomerSession.regenerateAtomSessionId();
        HomeActivity.startClearingTask(getAppContext());

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity)activity;
            baseActivity.onLocationSetup();
        }

        activity.overridePendingTransition(0, 0);
        AdvertisingIdManager.getInstance().refresh(true);
    }

    /**
     * The reads are ordered so that a fresh install is detected once. The first check persists
     * newDevice=true before the ID exists, the flag is then read, and the second check still sees
     * no stored ID and saves the new UUID. On later launches both checks are skipped and the saved
     * ID and flag are reused. Requires appContext.
     */
    public static void initDeviceIdentity() {
        SharedPreferences prefs = WelnoVan.getPrefs();

        // if we don't have an existing installationId, call it a new device
        if (!prefs.contains("deviceIdentity")) {
            prefs.edit().putBoolean("newDevice", true).apply();
        }

        newDevice = prefs.getBoolean("newDevice", false);

        deviceId = prefs.getString("deviceIdentity", UUID.randomUUID().toString());

        // we created a new installationId, save it
        if (!prefs.contains("deviceIdentity")) {
            prefs.edit().putString("deviceIdentity", deviceId).apply();
        }

        FirebaseCrashlytics.getInstance().setCustomKey("atomDeviceId", deviceId);

    }

    public static void trackSingularEvent(String eventName, JSONObject attributes) {
        Singular.eventJSON(eventName, attributes);
    }
    /**
     * Broadcasts the badge count with the package and its launcher activity class; only failures
     * of sendBroadcast itself are caught and ignored.
     */
    public static void updateBadgeCount(int clearCount) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", clearCount);
        intent.putExtra("badge_count_package_name", WelnoVan.getAppContext().getPackageName());
        intent.putExtra("badge_count_class_name", WelnoVan.getAppContext().getPackageManager().getLaunchIntentForPackage(WelnoVan.getAppContext().getPackageName()).getComponent().getClassName());
        try {
            WelnoVan.getAppContext().sendBroadcast(intent);
        } catch (Exception ex) {
            // Do nothing
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs for every activity created, so this setup and the SDK calls below repeat each time.
        CustomerSession.getInstance().loadVariables();
        ContactRepository.init(this);
        CustomerName.init(this);
        DeviceLocation.initialize(this);

        // Same five-second rule as onActivityStarted, applied before lastActiveTime is moved to
        // now.
        if (Duration.between(lastActiveTime, Instant.now()).compareTo(WelnoVan.sessionTimeout) > 0) {
            sessionStart = Instant.now();
        }
        lastActiveTime = Instant.now();

        Sift.open(activity, new Sift.Config.Builder()
                .withAccountId("YOUR_SIFT_ACCOUNT_ID")
                .withBeaconKey("YOUR_SIFT_BEACON_KEY")
                .build());
        // Sift gets a user ID only when the customer session has a customer ID.
        if (CustomerSession.getInstance() != null && CustomerSession.getInstance().getCustomerId() != null) {
            Sift.setUserId(CustomerSession.getInstance().getCustomerId());
        }
        Sift.collect();
        Intent intent = activity.getIntent();
        // The config is built from this activity's intent, and the link callback captures this
        // activity, so links are opened from the activity being created here.
        SingularConfig singConfig = new SingularConfig("YOUR_SINGULAR_API_KEY", "YOUR_SINGULAR_SECRET").withSingularLink(intent, params -> WelnoVan.handleSingularLink(activity, params));
        Singular.init(WelnoVan.getAppContext(), singConfig);
        ABTesting.init(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause marks the app as in the background and stamps lastActiveTime, so the next start
        // measures the gap from this moment.
        foreground = false;
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity);
        lastActiveTime = Instant.now();
        Sift.pause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foreground = true;
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity);
        // The carrier name falls back from the SIM operator to the network operator, and then to
        // the literal "WiFi" when both are empty.
        if (!carrierSent) {
            carrierSent = true;
            TelephonyManager manager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName;
            if (!TextUtils.isEmpty(manager.getSimOperatorName())) {
                carrierName = manager.getSimOperatorName();
            } else if (!TextUtils.isEmpty(manager.getNetworkOperatorName())) {
                carrierName = manager.getNetworkOperatorName();
            } else {
                carrierName = "WiFi";
            }

            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                    .setAction("Event").setCategory("AppLaunch").setLabel("CarrierInfo")
                    .setStringValue(carrierName)
                    .toMap());
        }

        AdvertisingIdManager.getInstance().reportAppResume();

        Sift.resume(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: a start 25 minutes after the last pause gives toMinutes 25, which both resets
        // sessionStart and restarts the app. A gap of 19 minutes 59 seconds gives 19, so only
        // sessionStart resets and the ad-ID refresh is not forced.
        Duration sinceLastResume = Duration.between(lastActiveTime, Instant.now());
        if (sinceLastResume.compareTo(WelnoVan.sessionTimeout) > 0) {
            sessionStart = Instant.now();
        }

        if (sinceLastResume.toMinutes() >= 20L) {
            restartAppSession(activity);
        } else {
            AdvertisingIdManager.getInstance().refresh(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Sift.close();
    }

    /**
     * Primary entry point
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the ThreeTen Instant and Duration calls below and in the callbacks.
        AndroidThreeTen.init(this);

        registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());

        sessionStart = Instant.now();

        // Set before initDeviceIdentity and every getPrefs call, which read it.
        appContext = getApplicationContext();

        Resources res = getApplicationContext().getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        // The default locale and the resources' configuration are both forced to US English,
        // whatever the device setting.
        Locale locale = Locale.US;
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.setLocales(new LocaleList(locale));
        res.updateConfiguration(conf, dm);

        BrazeLogger.setLogLevel(Integer.MAX_VALUE);

        WelnoVan.initDeviceIdentity();

        AtomAnalytics.init(this);

        // Deferred deep link from Facebook
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // Same rule as the Singular deferred link: stored only while no link has
                        // been processed, otherwise reported as ignored.
                        if (appLinkData != null && appLinkData.getTargetUri() != null) {
                            if (!isDeeplinkProcessed()) {
                                AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                                        .setAction("Attribution").setLabel("FB").setStringValue(appLinkData.getTargetUri().toString()).toMap());
                                setDeferredDeeplink(appLinkData.getTargetUri().toString());
                            } else {
                                AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit()
                                        .setAction("Error").setLabel("FBAttribution")
                                        .setStringValue(appLinkData.getTargetUri().toString()).putStringValue("value2", "Ignored").toMap());
                            }
                        }
                    }
                }
        );
        BaseRequest.initialize(this);
        SimpleRequest.initClient();

        CustomerSession.init(this);

        // Set before this class registers its callbacks, because onActivityCreated and
        // onActivityStarted compute a duration from it.
        lastActiveTime = Instant.now();
        WelnoVan.this.registerActivityLifecycleCallbacks(this);

        // Push messaging is set up only when Play services report SUCCESS.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            AtomFCMService.initialize(WelnoVan.this);
        }

        AdvertisingIdManager.init(this);

        CloudinaryImageHelper.initialize();

        createDefaultNotificationChannel();

        // The channel key is formed by joining two string resources.
        Zendesk.initialize(this, getResources().getString(R.string.zendesk_channel_part_1)+getResources().getString(R.string.zendesk_channel_part_2), WelnoVan::onZendeskReady, WelnoVan::onZendeskError, new ZendeskSettings());
        Rokt.INSTANCE.init("YOUR_ROKT_TAG_ID", "5.11.0", this);
    }

    /**
     * Creating a channel with an ID that already exists does not add a duplicate, so this can run
     * on every launch.
     */
    public final void createDefaultNotificationChannel() {
        // Create the NotificationChannel.
        String id = "org_welnovan_default_notification_channel";
        CharSequence name = "Events";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }
}
