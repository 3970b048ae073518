/*
 * Holds remote-config experiment values and feature flags in static fields for the whole app. init
 * stores the context and starts a Firebase Remote Config fetch. When the fetch completes,
 * onRemoteConfigFetched copies each key into the fields under lock, marks experiments loaded and
 * fires the one pending listener registered through whenInitialized. The getters read those fields
 * under the same lock, and several parse comma-separated strings into lists or map raw variant
 * strings to labels and buckets. Before the fetch completes, the getters return the fields'
 * initial values, such as null strings, false flags and "0.0.0" versions.
 */
package org.welnovan.androidclient.app.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.welnovan.androidclient.app.AppResources;

public class ABTesting {
    public static Context appContext;
    /**
     * Only one callback waits at a time: a second whenInitialized call before loading replaces the
     * first, and onRemoteConfigFetched clears it after taking it.
     */
    public static OnInitializedListener pendingInitListener;
    /**
     * Guards every field written in onRemoteConfigFetched; Java monitors are reentrant, so locked
     * getters that call other locked getters, as getExperimentSuffix does, do not deadlock.
     */
    public static final Object lock = new Object();
    /**
     * Becomes true once the fetch completes, whether or not it succeeded, and nothing here sets it
     * back to false.
     */
    public static boolean experimentsLoaded;
    /**
     * Set by init when it starts a fetch; fetchRemoteConfig always returns true.
     */
    public static boolean remoteConfigRequested;

    public static String gatewaySectionsTest;
    public static String feesCopyTest;
    public static String gatewayPostersTos;
    public static String atomCreditPreloadMessage;
    public static String ctaBuyButton;
    public static boolean atomCreditPreloadEnabled;
    public static boolean showSamsungWallet;

    //free text of version number
    public static String mandatoryAppVersion = "0.0.0";
    public static String showTosPpAppVersion = "0.0.0";

    public static Boolean showTosPp = false;
    public static String hideCancelOrderWorryFree = "";
    public static String hideVenues = "";
    public static Boolean editInfoOtpEnabled = false;
    public static Boolean isMaintenance = false;

    public static boolean enableCvvCheck;

    public static Map experiments = new HashMap();

    public static String plfUpsellImageUrl = "";
    public static String plfUpsellProdId = "";
    public static String plfUpsellFormatFilter = "";

    public enum UserType {
        NewUser,
        ExistingUser,
        InvitedUser,
        GuestUser,
        Invalid;

        /**
         * Builds a new array on each call, in declaration order, so a change one caller makes to
         * its array does not reach another.
         */
        public static UserType[] getAll() {
            return new UserType[]{NewUser, ExistingUser, InvitedUser, GuestUser, Invalid};
        }
    }

    /**
     * Callback run once remote config values have been copied into the fields.
     */
    public interface OnInitializedListener {
        void onInitialized();
    }

    public static UserType userType = UserType.Invalid;

    /**
     * Splits the flag on commas after removing spaces: " 12, 7 ,9" gives ["12","7","9"]. Null or
     * empty gives a new empty list, and String.split drops trailing empty pieces, so "12," gives
     * ["12"].
     */
    public static ArrayList getHideCancelOrderWorryFreeList(){
        synchronized (lock) {
            if(hideCancelOrderWorryFree == null || hideCancelOrderWorryFree.isEmpty())return new ArrayList<>();
            String valuesString = hideCancelOrderWorryFree.replace(" ", "");
            String[] values = valuesString.split(",");
            return new ArrayList<>(Arrays.asList(values));
        }
    }

    /**
     * Runs the listener at once if loaded, otherwise stores it for onRemoteConfigFetched. The
     * immediate call happens after the lock is released, so a slow listener does not hold up other
     * threads reading flags.
     */
    public static void whenInitialized(OnInitializedListener listener) {
        synchronized (lock) {
            if (!isInitialized()) {
                pendingInitListener = listener;
                return;
            }
        }
        listener.onInitialized();
    }

    public static void init(Context applicationContext) {
        appContext = applicationContext;
        // A fetch starts only while nothing has loaded; after loading, init only replaces the
        // stored context.
        if (!experimentsLoaded) remoteConfigRequested = fetchRemoteConfig();
    }

    public static void setUserType(UserType type){
        userType = type;
    }

    /**
     * gatewayPostersTos is lower-cased on load, so "Gateway_TOS_Grad_Treatment" in config still
     * maps to the treatment bucket; any other value, including null before loading, gives the
     * control label.
     */
    public static String getGatewayTosGradVariant() {
        if (FirebaseBucket.fromString(gatewayPostersTos) == FirebaseBucket.GATEWAY_TOS_GRAD_TREATMENT) {
            return "grad_treatment";
        } else {
            return "gateway_tos_grad_control";
        }
    }

    public static String getAtomCreditPreloadMessage() {
        synchronized (lock) {
            return atomCreditPreloadMessage;
        }
    }

    /**
     * ctaBuyButton is lower-cased when loaded, so any casing in config matches these cases; null
     * before loading, or an unknown value, falls through to "Buy".
     */
    public static String getCtaBuyButtonLabel() {
        synchronized (lock) {
            if (ctaBuyButton != null) {
                switch (ctaBuyButton) {
                    case "treatment_get":
                        return "Get Tickets";
                    case "treatment_com":
                        return "Complete Purchase";
                    default:
                        break;
                }
            }
        }

        return "Buy";
    }

    /**
     * Appends one tag per active test, fees first: feesCopyTest "treatment" and
     * gatewaySectionsTest "Control" give ":FT:GSC". A test that is null or "None" in any casing
     * adds nothing, so with both off the result is an empty string.
     */
    public static String getExperimentSuffix() {
        synchronized (lock) {
            StringBuilder sb = new StringBuilder();
            if (feesCopyTest != null && !"None".equalsIgnoreCase(feesCopyTest)) {
                sb.append(isFeesCopyTreatment() ? ":FT" : ":FC");
            }
            if (gatewaySectionsTest != null && !"None".equalsIgnoreCase(gatewaySectionsTest)) {
                sb.append(isGatewaySectionsTreatment() ? ":GST" : ":GSC");
            }
            return sb.toString();
        }
    }

    public static String getFeesCopyTestName() {
        return "FeesCopyTest";
    }

    public static String getFeesCopyTest() {
        synchronized (lock) {
            return feesCopyTest;
        }
    }

    public static Boolean getMaintenanceFlag() {
        synchronized (lock) {
            return isMaintenance;
        }
    }

    public static String getMandatoryAppVersion() {
        synchronized (lock) {
            return mandatoryAppVersion;
        }
    }

    public static String getPlfUpsellFormatFilter() {
        synchronized (lock) {
            return plfUpsellFormatFilter;
        }
    }

    public static String getPlfUpsellImageUrl() {
        synchronized (lock) {
            return plfUpsellImageUrl;
        }
    }

    /**
     * Returns Long values parsed from the comma-separated ids after spaces are removed: "12,
     * ab,34" gives [12, 34], and the bad piece "ab" is reported to Crashlytics instead of failing
     * the whole list.
     */
    public static ArrayList getPlfUpsellProdIds() {
        synchronized (lock) {
            ArrayList prodIds = new ArrayList();
            if (plfUpsellProdId != null && !plfUpsellProdId.isEmpty()) {
                String valuesString = plfUpsellProdId.replace(" ", "");
                String[] values = valuesString.split(",");
                for (String value : values) {
                    try {
                        long longValue = Long.parseLong(value);
                        prodIds.add(longValue);
                    } catch (NumberFormatException exception) {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                }
            }

            return prodIds;
        }
    }

    public static Boolean getShowTosPp() {
        synchronized (lock) {
            return showTosPp;
        }
    }

    public static String getShowTosPpAppVersion() {
        synchronized (lock) {
            return showTosPpAppVersion;
        }
    }


    public static UserType getUserType(){
        return userType;
    }

    /**
     * Same parsing as getHideCancelOrderWorryFreeList, applied to hideVenues.
     */
    public static ArrayList getHideVenuesList() {
        synchronized (lock) {
            if (hideVenues == null || hideVenues.isEmpty()) return new ArrayList<>();
            String valuesString = hideVenues.replace(" ", "");
            String[] values = valuesString.split(",");
            return new ArrayList<>(Arrays.asList(values));
        }
    }

    /**
     * Registers the XML defaults as fallback values, logs a "Start" hit, then starts
     * fetchAndActivate without waiting for it. On completion, onRemoteConfigFetched receives the
     * start time so that the "End" hit can report how long the fetch took.
     */
    public static boolean fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(AppResources.xml.remote_configs_defaults);
        final long startTime = System.currentTimeMillis();

        // getTracker returns null for a name not yet registered, so AtomAnalytics.init has to run
        // before this point.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.HitBuilder()
                        .setCategory("GetExperiment")
                        .setAction("Event")
                        .setLabel("Start")
                        .toMap());

        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onRemoteConfigFetched(startTime, remoteConfig, task));

        return true;
    }

    public static void onRemoteConfigFetched(long startTime, FirebaseRemoteConfig remoteConfig, Task task) {
        // Elapsed milliseconds are sent as an int: a fetch started 1500 ms earlier reports 1500.
        long elapsedTimeMs = System.currentTimeMillis() - startTime;
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.HitBuilder()
                        .setCategory("GetExperiment")
                        .setAction("Event")
                        .setLabel("End")
                        .setIntValue((int) elapsedTimeMs)
                        .toMap());
        if (!task.isSuccessful()) {
            Log.e("ABTesting", "Failed to fetch remote config", task.getException());
            FirebaseCrashlytics.getInstance().recordException(task.getException());
        }
        // Values are read even when task.isSuccessful() is false, so they come from whatever remoteConfig
        // holds at that point.
        OnInitializedListener listener;
        synchronized (lock) {
            // Lower-cased so the case-sensitive matches in getCtaBuyButtonLabel and
            // FirebaseBucket.fromString accept any casing from config.
            ctaBuyButton = remoteConfig.getString("cta_buy_button").toLowerCase();
            feesCopyTest = remoteConfig.getString("fees_copy_test");
            gatewayPostersTos = remoteConfig.getString("gateway_posters_tos").toLowerCase();
            isMaintenance = remoteConfig.getBoolean("is_maintenance");
            editInfoOtpEnabled = remoteConfig.getBoolean("edit_info_otp_enabled");
            hideCancelOrderWorryFree = remoteConfig.getString("hide_cancel_order_worry_free");
            hideVenues = remoteConfig.getString("hide_venues");
            mandatoryAppVersion = remoteConfig.getString("mandatory_app_version");
            showTosPpAppVersion = remoteConfig.getString("show_tos_pp_app_version");
            showTosPp = remoteConfig.getBoolean("show_tos_pp");
            // An empty string from config becomes "0.0", so callers get that instead of an empty
            // version.
            if(mandatoryAppVersion.isEmpty())mandatoryAppVersion = "0.0";
            if(showTosPpAppVersion.isEmpty()) showTosPpAppVersion = "0.0";

            gatewaySectionsTest = remoteConfig.getString("gateway_sections_test");
            // The trigger hit is sent only for the treatment variation, while the lock is still
            // held; isGatewaySectionsTreatment re-enters the same lock.
            if (isGatewaySectionsTreatment()) {
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(new AnalyticsEvents.HitBuilder()
                                .setCategory("Gateway")
                                .setAction("ExperimentTrigger")
                                .setLabel("GatewaySectionsTest")
                                .setCustomParam("variation", gatewaySectionsTest)
                                .toMap());
            }
            atomCreditPreloadMessage = remoteConfig.getString("atom_credit_preload_message");
            atomCreditPreloadEnabled = remoteConfig.getBoolean("atom_credit_preload_enabled");
            enableCvvCheck = remoteConfig.getBoolean("enable_cvv_check");
            showSamsungWallet = remoteConfig.getBoolean("show_samsung_wallet");

            plfUpsellImageUrl = remoteConfig.getString("plf_upsell_unit_imageUrl");
            plfUpsellProdId = remoteConfig.getString("plf_upsell_unit_prodId");
            plfUpsellFormatFilter = remoteConfig.getString("plf_upsell_unit_format_filter");

            // Set last inside the lock, so any thread that sees isInitialized return true, after
            // taking the same lock, also sees every field assigned above.
            experimentsLoaded = true;
            listener = pendingInitListener;
            pendingInitListener = null;
        }
       // Runs after the lock is released, so other readers are not blocked by the listener. It is
       // taken and cleared under lock, so it fires once.
       if (listener != null) {
            listener.onInitialized();
        }
    }
    public static boolean isAtomCreditPreloadEnabled() {
        synchronized (lock) {
            return atomCreditPreloadEnabled;
        }
    }

    public static boolean isCvvCheckEnabled() {
        synchronized (lock) {
            return enableCvvCheck;
        }
    }

    public static Boolean getEditInfoOtpEnabled(){
        synchronized (lock) {
            return editInfoOtpEnabled;
        }
    }

    /**
     * Case-insensitive, so "treatment" and "TREATMENT" both count; null counts as not treatment.
     */
    public static boolean isFeesCopyTreatment() {
        synchronized (lock) {
            return "Treatment".equalsIgnoreCase(feesCopyTest);
        }
    }

    public static boolean isGatewayTosGradTreatment() {
        synchronized (lock) {
            return FirebaseBucket.fromString(gatewayPostersTos) == FirebaseBucket.GATEWAY_TOS_GRAD_TREATMENT;
        }
    }

    public static boolean isGatewaySectionsTreatment() {
        synchronized (lock) {
            return "Treatment".equalsIgnoreCase(gatewaySectionsTest);
        }
    }

    public static boolean isInitialized() {
        synchronized (lock) {
            return experimentsLoaded;
        }
    }

    /**
     * Maps raw variant strings to buckets; the keys are lower case and must match exactly.
     */
    public enum FirebaseBucket {
        CONTROL,
        TREATMENT,
        GATEWAY_TOS_GRAD_TREATMENT,
        TYPE_UNKNOWN;

        public static final Map BUCKET_BY_NAME = Map.of(
                "control", CONTROL,
                "treatment", TREATMENT,
                "gateway_tos_grad_treatment", GATEWAY_TOS_GRAD_TREATMENT
        );

        public static FirebaseBucket[] getAll() {
            return new FirebaseBucket[]{CONTROL, TREATMENT, GATEWAY_TOS_GRAD_TREATMENT, TYPE_UNKNOWN};
        }

        /**
         * Null is checked first because maps built by Map.of throw NullPointerException on a null
         * lookup; any unmatched string, such as "Treatment" with a capital letter, gives
         * TYPE_UNKNOWN.
         */
        public static FirebaseBucket fromString(String onboarding) {
            return onboarding == null ? TYPE_UNKNOWN : (FirebaseBucket) BUCKET_BY_NAME.getOrDefault(onboarding, TYPE_UNKNOWN);
        }
    }

    public static boolean isShowSamsungWallet() {
        synchronized (lock) {
            return showSamsungWallet;
        }
    }
}
