/*
 * Sends app metrics to Kinesis and events to Firebase Analytics through a single instance built by
 * init. init creates four named trackers, each given the instance, and sets the same device and
 * store parameters on all of them; the static setters then push shared values into every tracker.
 * accept turns each MetricsRecord into JSON and saves it in the recorder's local store, and
 * SubmitTask uploads the saved records on a background thread. Activity lifecycle callbacks count
 * started activities: each start schedules a flush five seconds later, and a finished flush
 * schedules the next one while any activity is still started, so periodic uploads run only in the
 * foreground.
 */
package org.welnovan.androidclient.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorderConfig;
import com.amazonaws.regions.Regions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.ads.AdCredentials;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

public class AtomAnalytics implements RecordSink, Application.ActivityLifecycleCallbacks
{
    private static final String TAG = "AtomAnalytics";
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Null when the constructor failed to build it; accept and SubmitTask then skip all recording
     * and uploading.
     */
    public KinesisRecorder recorder;
    public Handler handler;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; SubmitTask.onPostExecute
     * reads it to decide whether to keep flushing. Lifecycle callbacks and onPostExecute both run
     * on the main thread.
     */
    public int startedActivities = 0;

    public static AtomAnalytics instance;
    /**
     * Filled by init with the four named trackers; getTracker returns null for any other name.
     */
    public static Map trackers = new HashMap();

    public Runnable flushTask = new Runnable()
    {
        public void run()
        {
            flush();
        }
    };

    private AtomAnalytics(Context context)
    {
        // Built on the main looper, so flushTask runs on the main thread, where startedActivities
        // also changes.
        handler = new Handler(Looper.getMainLooper());

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context,
                "COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1);
        // Any failure here is only logged and leaves recorder null, so the app runs without
        // Kinesis metrics; the lifecycle registration below still happens.
        try
        {
            //  Create the KinesisRecorder with a desired storage directory
            KinesisRecorderConfig config = new KinesisRecorderConfig();
            ClientConfiguration cc = config.getClientConfiguration();
            cc.setConnectionTimeout(60 * 1000);
            cc.setSocketTimeout(60 * 1000);
            cc.setMaxErrorRetry(5);
            recorder = new KinesisRecorder(context.getDir("KinesisMetrics", Context.MODE_PRIVATE), Regions.US_WEST_2, credentialsProvider, config);
        }
        catch(Exception e)
        {
            Log.e(TAG, "Failed to initialize Kinesis", e);
        }

        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Sets both advertising parameters on every tracker present now; trackers that a later init
     * creates start without them.
     */
    public static void setAdvertisingInfo(String identifier, String trackingEnabled)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setParam("advertisingIdentifier", identifier);
            tracker.setParam("advertisingTrackingEnabled", trackingEnabled);
        }
    }

    public static AtomAnalytics getInstance()
    {
        return instance;
    }

    public static EventTracker getTracker(String name)
    {
        return (EventTracker)trackers.get(name);
    }

    /**
     * Each call replaces instance and overwrites the four trackers with new ones. It must run
     * before ABTesting.fetchRemoteConfig or MelreRixParams, which both look up "PageHits_prod".
     */
    public static void init(Context context)
    {
        instance = new AtomAnalytics(context);
        String installer = null;

        try
        {
            installer = context.getPackageManager().getInstallerPackageName("org.welnovan.androidclient.app");
        }
        catch (Exception exception) {}
        // The package manager's answer becomes a store label: null, or an exception above, gives
        // "NoStore"; the Play and Galaxy store packages give "PlayStore" and "GalaxyStore"; any
        // other installer name is kept as it is.
        if (installer == null) {
            installer = "NoStore";
        } else if ("com.android.vending".equalsIgnoreCase(installer)) {
            installer = "PlayStore";
        } else if ("com.sec.android.app.samsungapps".equalsIgnoreCase(installer)) {
            installer = "GalaxyStore";
        }

        // Each tracker is configured before it is put in the map, so getTracker never hands out
        // one without the shared parameters.
        EventTracker pageHitTracker = instance.createTracker("PageHits_prod");
        configureTracker(pageHitTracker, installer);
        trackers.put("PageHits_prod", pageHitTracker);
        EventTracker showtimeHitTracker = instance.createTracker("ShowtimeHits_prod");
        configureTracker(showtimeHitTracker, installer);
        trackers.put("ShowtimeHits_prod", showtimeHitTracker);
        EventTracker adHitTracker = instance.createTracker("AdHits_prod");
        configureTracker(adHitTracker, installer);
        trackers.put("AdHits_prod", adHitTracker);
        EventTracker deviceLocTracker = instance.createTracker("DeviceLocation_prod");
        configureTracker(deviceLocTracker, installer);
        trackers.put("DeviceLocation_prod", deviceLocTracker);
    }

    /**
     * Sets values fixed for the app build and for the device; installer is the label chosen in
     * init.
     */
    public static void configureTracker(EventTracker tracker, String installer)
    {
        tracker.setAppName("Example Client");
        tracker.setClientVersion("5.11.0.1349");
        tracker.setParam("platform", "Android");
        tracker.setParam("osVersion", Build.VERSION.RELEASE);
        tracker.setParam("device", Build.MODEL);
        tracker.setParam("atomDeviceId", WelnoVan.getAtomDeviceId());
        tracker.setParam("appStore", installer);
    }

    public static void logFirebaseEvent(String eventName, Bundle args)
    {
        // Throws NullPointerException if init has not run, because instance is still null.
        getInstance().firebaseAnalytics.logEvent(eventName, args);
    }

    public static void logGtmEvent(String eventName, String... paramsKeyValue)
    {

        // An odd count means a key without a value: logGtmEvent("X", "a", "1", "b") throws.
        if (paramsKeyValue.length % 2 == 1) {
            throw new IllegalArgumentException("Params should be key/value pairs");
        }

        Bundle args = new Bundle();
        for(int i = 0; i < paramsKeyValue.length; i+=2) {
            // A pair is skipped if either its key or its value is null.
            if (paramsKeyValue[i] != null & paramsKeyValue[i+1] != null) {
                args.putString(paramsKeyValue[i], paramsKeyValue[i+1]);
            }
        }

        // Each favorite adds its name as a key and its hash as the value, overwriting any caller
        // parameter with the same name.
        List<AdCredentials> favorites = CustomerSession.getInstance().getOrCreateFavorites();
        for(AdCredentials ad: favorites) {
            args.putString(ad.getName(), ad.getHash());
        }
        AtomAnalytics.logFirebaseEvent(eventName, args);
    }

    /**
     * Sends a PageView event with the title sent as productionName and the path sent as
     * productionId.
     */
    public static void logPageView(String category, String title, String path) {
        AtomAnalytics.logGtmEvent("PageView",  "category", category, "productionName", title, "productionId", path);
    }

    /**
     * Crashlytics gets the message only when it is non-empty, but every tracker's category is set
     * even when the message is null or empty.
     */
    public static void logAndSetCategory(String message)
    {
        if ((!TextUtils.isEmpty(message)))
        {
            FirebaseCrashlytics.getInstance().log(message);
        }
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setCategory(message);
        }
    }

    /**
     * This setter and the ones below each write one value into every current tracker through the
     * tracker setter they call; re-running init replaces the trackers and drops these values.
     */
    public static void setCustomerId(String customerId)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setCity(customerId);
        }
    }

    public static void setSessionId(String sessionId)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setCountry(sessionId);
        }
    }

    public static void setLoginState(String loginState)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setLatitude(loginState);
        }
    }

    public static void setPromoCode(String promoCode)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setLongitude(promoCode);
        }
    }

    public static void setVenueId(String venueId)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setPostalCode(venueId);
        }
    }

    public static void setStoreKey(String storeKey)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setState(storeKey);
        }
    }

    public static void setTrackerDimension(String name, String value)
    {
        for(Iterator<EventTracker> it = trackers.values().iterator(); it.hasNext(); )
        {
            EventTracker tracker = it.next();
            tracker.setParam(name, value);
        }
    }

    public final EventTracker createTracker(String name)
    {
        return new EventTracker(name, this);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    public void onActivityDestroyed(Activity activity)
    {
    }

    public void onActivityPaused(Activity activity)
    {
    }

    public void onActivityResumed(Activity activity)
    {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    /**
     * Each start pushes the pending flush back by five seconds, so a burst of activity starts
     * leads to one flush.
     */
    public void onActivityStarted(Activity activity)
    {
        startedActivities += 1;
        scheduleFlush();
    }

    public void onActivityStopped(Activity activity)
    {
        startedActivities -= 1;
    }

    @Override
    public void accept(MetricsRecord record)
    {
        // Records are dropped while recorder is null, and a serialization or save error is logged
        // and the record is lost.
        if(recorder != null)
        {
            try
            {
                StringWriter out = new StringWriter();
                record.writeJson(new JsonWriter(out));
                String json = out.toString();
                // Saved locally under the stream name "clientMetricsProd"; nothing is uploaded
                // until a SubmitTask runs.
                recorder.saveRecord(json.getBytes(), "clientMetricsProd");
            }
            catch(Exception e)
            {
                Log.e(TAG, "Failed to create metrics payload.", e);
            }
        }
    }

    public final synchronized void scheduleFlush()
    {
        // Removing flushTask first keeps at most one flush pending: starts at 0 s and 3 s give a
        // single flush at 8 s.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, 5000L);
    }

    /**
     * An upload that reschedules itself as long as any activity is started.
     */
    public final void flush()
    {
        (new SubmitTask(true, null)).execute(new Void[0]);
    }

    /**
     * One-off upload that does not reschedule; callback runs on the main thread after the attempt,
     * whether it succeeded or not.
     */
    public void submitRecords(UploadCallback callback)
    {
        (new SubmitTask(false, callback)).execute(new Void[0]);
    }

    public interface UploadCallback
    {
        public abstract void onDone();
    }

    public class SubmitTask extends AsyncTask<Void, Void, Void>
    {
        public AtomAnalytics.UploadCallback callback;
        public boolean rescheduleIfActive;

        public SubmitTask(boolean rescheduleIfActive, AtomAnalytics.UploadCallback callback)
        {
            this.rescheduleIfActive = rescheduleIfActive;
            this.callback = callback;
        }

        /**
         * Runs off the main thread; an upload failure is logged without its exception and the task
         * still completes normally.
         */
        public Void doInBackground(Void... params)
        {
            try
            {
                if(recorder != null)
                {
                    recorder.submitAllRecords();
                }
            }
            catch(Exception e)
            {
                Log.e(TAG, "Failed to submit records");
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so the reschedule check and the callback
         * follow the upload attempt.
         */
        public void onPostExecute(Void result)
        {
            if((rescheduleIfActive) && (startedActivities > 0))
            {
                scheduleFlush();
            }
            if(callback != null)
            {
                callback.onDone();
            }
        }
    }
}
