/*
 * Process-wide holder of the customer's login state, persisted credentials and session counters,
 * created once by init. Its constructor restores the auth token, private key, customer ID and name
 * from shared preferences, links the ID to Braze and Sift, starts a fresh analytics session ID and
 * asks Firebase for a push token. applyAccount moves the session to the logged-in state and logout
 * back to the logged-out one; each writes or clears the same preference keys and ends by notifying
 * every SessionListener. Being logged in means only that authToken is non-null, and most methods
 * and request callbacks check this first. Pending-event counts arrive through
 * requestDeviceLocation and updatePendingCount and feed the app badge and an Otto event bus.
 */
package org.welnovan.androidclient.app.models.customer;

import app.account.request.AccountAuthRequest;
import app.account.request.FacebookTokenRequest;
import adrequest.ConfigSearchRequest;
import request.PendingEventSummaryRequest;
import app.callback.Callback;
import event.PendingEventsEvent;
import gateway.GatewayRequest;
import app.preferences.CustomerLoadTask;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.ads.AdCredentials;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.CustomerGroupsRequest;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

import siftscience.android.Sift;

public class CustomerSession {
    public static CustomerSession instance;
    /**
     * MD5 of the current customer ID, recomputed whenever the ID changes and set to null on
     * logout.
     */
    public static String hashedCustomerId;
    public static String hashedSessionId;
    public static int launchCount;
    public String launchSource;
    /**
     * Static, with hashedSessionId derived from it; regenerateAtomSessionId replaces both at
     * startup and on every logout.
     */
    public static String atomSessionId;

    /**
     * Listeners told of login-state changes through notifyListeners; it starts empty, so the
     * constructor's own notifyListeners call reaches nobody.
     */
    public final HashSet<SessionListener> sessionListeners = new HashSet<>();
    public final Bus eventBus = new Bus();
    /**
     * Mirrors the objects registered on eventBus, so repeated register or unregister calls turn
     * into no-ops.
     */
    public final Set<Object> registeredListeners = new HashSet<>();

    public long lastActivityTime = 0;
    public String alphanumericId;

    /**
     * pendingCount and serverCount together make up the badge total; logout sets both to 0.
     */
    public int pendingCount;
    public int serverCount = 0;
    public String pendingCode;
    public String referralCode;

    public String authToken;
    public String customerId;
    public Contact customerContact;
    public boolean verified;
    public boolean onboarded;
    public boolean promoApplied;
    public String promoId;

    /**
     * Result of the last CustomerGroupsRequest; it is null until fetchCustomerDetails succeeds and
     * again after logout.
     */
    public CustomerGroupsRequest.CustomerGroupsResult profileResult;
    /**
     * Filled by loadVariables with the config response, whose elements are then treated as
     * AdCredentials.
     */
    public List favorites;
    public boolean locationAvailable;

    public Context appContext;
    public SharedPreferences prefs;
    public String privateKey;
    public GatewayRequest.GatewayResponse checkoutState;

    /**
     * productCache and adCache are emptied by clearCaches on logout, but adsByKey is kept.
     */
    public HashMap<String, Boolean> productCache = new HashMap<>();
    public HashMap<String, Boolean> adCache = new HashMap<>();
    public HashMap<String, AdUnit> adsByKey = new HashMap<>();

    public boolean pendingUpdate;
    public boolean variablesLoaded;

    /**
     * Runs only through init. During construction instance is still null, so isLoggedIn() returns
     * false for any code this constructor calls.
     */
    private CustomerSession(Application application) {
        appContext = application;
        prefs = WelnoVan.getPrefs();
        authToken = prefs.getString("authToken", null);
        privateKey = prefs.getString("privateKey", null);
        customerId = prefs.getString("customerId", null);
        hashedCustomerId = AdCredentials.md5(customerId);
        customerContact = new Contact(Contact.Type.Atom);
        customerContact.setCustomerId(customerId);
        customerContact.setKey(customerId);
        customerContact.setFirstName(prefs.getString("customerFirstName", ""));
        customerContact.setLastName(prefs.getString("customerLastName", ""));
        customerContact.setAvatarUrl(prefs.getString("customerAvatarURL", null));

        // A verification left pending from an earlier run discards the stored credentials: logout
        // nulls customerId and the contact, so the Braze and Sift block below is skipped and the
        // user type becomes GuestUser.
        if (prefs.getBoolean("isPendingVerification", false)) {
            logout();
        }

        if (customerId != null) {
            // Braze gets the customer ID plus two attributes; Sift failures are swallowed so a
            // tracking error cannot abort startup.
            Braze.getInstance(appContext).changeUser(customerId);
            if (Braze.getInstance(appContext).getCurrentUser() != null) {
                Braze.getInstance(appContext).getCurrentUser().setCustomUserAttribute("is_app_user", true);
                Braze.getInstance(appContext).getCurrentUser().setCustomUserAttribute("date_last_used", DateHelper.formatNow());
            }
            try {
                Sift.setUserId(customerId);
            } catch (Exception ignored) {
            }
        }

        // A stored customer ID marks the user as existing; without one the user counts as a guest.
        ABTesting.setUserType(customerId == null ? ABTesting.UserType.GuestUser : ABTesting.UserType.ExistingUser);
        regenerateAtomSessionId();
        notifyListeners();
        // Fetching the token is asynchronous, so pushToken stays null until onPushTokenReceived
        // runs with a successful task.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onPushTokenReceived);
    }

    public void markActivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    public void setPendingUpdate(boolean value) {
        pendingUpdate = value;
    }

    public void setOnboarded(boolean value) {
        onboarded = value;
    }

    /**
     * Registers with the Otto bus at most once per object, so the same listener never receives an
     * event twice.
     */
    public void registerEventListener(Object listener) {
        if (!registeredListeners.contains(listener)) {
            eventBus.register(listener);
            registeredListeners.add(listener);
        }
    }

    public void unregisterEventListener(Object listener) {
        if (registeredListeners.contains(listener)) {
            eventBus.unregister(listener);
            registeredListeners.remove(listener);
        }
    }

    public void setVerified(boolean value) {
        verified = value;
    }

    /**
     * Does nothing while logged out; otherwise it updates the contact and persists the URL so the
     * next launch restores it.
     */
    public void setAvatarUrl(String url) {
        if (!isLoggedIn()) {
            return;
        }

        customerContact.setAvatarUrl(url);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customerAvatarURL", url);
        editor.apply();
    }

    /**
     * Does nothing while logged out. The names saved are read back from the contact after being
     * set, so whatever the contact stores is what the constructor restores later.
     */
    public void updateName(String first, String last) {
        if (!isLoggedIn()) {
            return;
        }

        customerContact.setFirstName(first);
        customerContact.setLastName(last);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customerFirstName", customerContact.getFirstName());
        editor.putString("customerLastName", customerContact.getLastName());
        editor.apply();
    }

    /**
     * Persisted only; on the next launch the constructor logs out if this is still true, and
     * logout removes the key.
     */
    public void setPendingVerification(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPendingVerification", value);
        editor.apply();
    }

    /**
     * Does nothing while logged out; it tags analytics with the customer ID before loading the
     * profile.
     */
    public void refreshProfile() {
        if (!isLoggedIn()) {
            return;
        }

        AtomAnalytics.setTrackerDimension("atomCustomerId", getCustomerId());

        new CustomerLoadTask() {
            @Override
            public void onSuccess(CustomerResponse response) {
                // The base handling runs first, and login is checked again because the user may
                // have logged out while the load was in flight.
                super.onSuccess(response);

                if (isLoggedIn()) {
                    CustomerSession.refreshAccessTokenFor(CustomerSession.getCurrent());

                    // Copying the avatar through setAvatarUrl also persists it under
                    // customerAvatarURL.
                    if (response.getCustomerContact() != null) {
                        CustomerSession.getCurrent().setAvatarUrl(response.getCustomerContact().getAvatarUrl());
                    }
                }
            }
        }.execute();
    }

    /**
     * Both outcomes of the Amazon sign-out are ignored; local logout does not wait for it.
     */
    public void clearAmazonAuth() {
        AuthorizationManager.signOut(appContext, new com.amazon.identity.auth.device.api.Listener<Void, AuthError>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onError(AuthError error) {
            }
        });
    }

    /**
     * Precondition: when the response carries an account ID, ABTesting's user type must already be
     * NewUser or ExistingUser, or IllegalStateException is thrown before any field changes. The
     * credentials are set before the two requests below because both return early unless
     * isLoggedIn() sees a non-null authToken.
     */
    public void applyAccount(AccountAuthRequest.AuthResponse response) {
        ABTesting.UserType defaultType = ABTesting.getUserType();

        if (response.getAccountId() != null && defaultType != ABTesting.UserType.NewUser && defaultType != ABTesting.UserType.ExistingUser) {
            throw new IllegalStateException("userType should be set to new or existing when calling create with valid account");
        }

        authToken = response.getAtomToken();
        privateKey = response.getPrivateKey();
        customerId = response.getAccountId();
        customerContact = response.getCustomer();
        lastActivityTime = System.currentTimeMillis();
        hashedCustomerId = AdCredentials.md5(customerId);

        if (customerId != null) {
            Braze.getInstance(appContext).changeUser(customerId);
            if (Braze.getInstance(appContext).getCurrentUser() != null) {
                Braze.getInstance(appContext).getCurrentUser().setCustomUserAttribute("is_app_user", true);
                Braze.getInstance(appContext).getCurrentUser().setCustomUserAttribute("date_last_used", DateHelper.formatNow());
            }
            try {
                Sift.setUserId(customerId);
            } catch (Exception ignored) {
            }
        }

        requestDeviceLocation();
        fetchCustomerDetails();

        // Saves the same keys the constructor reads, so the login survives a restart; the names
        // and avatar come from the response's contact.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("authToken", authToken);
        editor.putString("privateKey", privateKey);
        editor.putString("customerId", customerId);
        editor.putString("customerFirstName", customerContact.getFirstName());
        editor.putString("customerLastName", customerContact.getLastName());
        editor.putString("customerAvatarURL", customerContact.getAvatarUrl());
        editor.apply();

        // Listeners are notified last, after memory, preferences and analytics agree on the new
        // customer.
        AtomAnalytics.setTrackerDimension("atomCustomerId", customerId);
        notifyListeners();
    }

    /**
     * Returns false, sending nothing, when logged out or when no DeviceLocation instance exists
     * yet; otherwise it builds a summary request for the current coordinates and returns true.
     */
    public boolean requestDeviceLocation() {
        if (!isLoggedIn() || DeviceLocation.getInstance() == null) {
            return false;
        }

        new PendingEventSummaryRequest(DeviceLocation.getInstance().getLatitude(), DeviceLocation.getInstance().getLongitude()) {
            @Override
            public void onSuccess(PendingEventSummaryRequest.PendingEventSummary summary) {
                // The session may have been logged out while the request ran; dropping the result
                // keeps counts from reappearing after logout set them to 0.
                if (!isLoggedIn()) {
                    return;
                }
                CustomerSession.setPendingCount(CustomerSession.this, summary.getPendingRequestCount());
                CustomerSession.setServerCount(CustomerSession.this, summary.getInboxUnreadCount());
                CustomerSession.setReferralCode(CustomerSession.this, summary.getUpcomingEventId());
                CustomerSession.getEventBus(CustomerSession.this).post(new PendingEventsEvent());
                // The badge shows pending plus server counts, for example 2 pending requests and 3
                // unread inbox items give 5.
                WelnoVan.updateBadgeCount(CustomerSession.this.getTotalCount());
            }
        };

        return true;
    }

    /**
     * Sends the token only if the singleton's contact has an identity of type FBID (any case);
     * without a contact, identities or such an identity it does nothing.
     */
    public void updateFacebookToken(String token) {
        if (getInstance().getCustomerContact() == null || getInstance().getCustomerContact().getIdentities() == null) {
            return;
        }

        // Look up the Facebook id among the customer's linked identities
        String facebookId = null;
        for (Identity identity : getInstance().getCustomerContact().getIdentities()) {
            if ("FBID".equalsIgnoreCase(identity.getIdentityType())) {
                facebookId = identity.getIdentityValue();
                break;
            }
        }

        if (facebookId != null) {
            new FacebookTokenRequest(token, facebookId) {
                @Override
                public void onSuccess(Void response) {
                }
            };
        }
    }

    /**
     * Keeps only ASCII letters and digits, so "ab-12 c!" becomes "ab12c"; null leaves the previous
     * value.
     */
    public void setAlphanumericId(String value) {
        if (value != null) {
            alphanumericId = value.replaceAll("[^a-zA-Z0-9]", "");
        }
    }

    public void setCheckoutState(GatewayRequest.GatewayResponse response) {
        checkoutState = response;
    }

    public String getDeepLink() {
        return prefs.getString("deepLink", null);
    }

    public String getPromoRef() {
        return prefs.getString("promoRef", null);
    }

    /**
     * Each argument is written only when non-null, so passing null keeps the stored value instead
     * of clearing it; clearDeepLinks removes both keys.
     */
    public void saveDeepLink(String deepLink, String promoCode) {
        SharedPreferences.Editor editor = prefs.edit();

        if (deepLink != null) {
            editor.putString("deepLink", deepLink);
        }

        if (promoCode != null) {
            editor.putString("promoRef", promoCode);
        }

        editor.apply();
    }

    public void clearDeepLinks() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("deepLink");
        editor.remove("promoRef");
        editor.apply();
    }

    public void recordSplashTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastSplashTime", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Read-modify-write on the stored count: the first call stores 1. getOrderCount reports 0
     * while logged out whatever is stored.
     */
    public void incrementOrderCount() {
        int count = prefs.getInt("orderCount", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("orderCount", count);
        editor.apply();
    }

    /**
     * Stores -1 under hasCheckedAtomEvents.
     */
    public void resetEventCheck() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("hasCheckedAtomEvents", -1L);
        editor.apply();
    }

    public void markFeedbackSubmitted() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasSubmittedFeedback", true);
        editor.apply();
    }

    public void markTutorialSeen() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasSeenLampingTutorial", true);
        editor.apply();
    }

    /**
     * The order matters: a new session ID is created before anything else, so later analytics
     * belong to the logged-out session, and listeners are notified last, once every field and
     * service is reset. Keys such as deepLink, promoRef and orderCount are left in preferences.
     */
    public void logout() {
        regenerateAtomSessionId();
        clearCaches();
        LoginManager.getInstance().logOut();

        authToken = null;
        privateKey = null;
        customerId = null;
        customerContact = null;
        verified = false;
        hashedCustomerId = null;
        // The activity time is set to now rather than cleared, and the badge is reset along with
        // both counters.
        lastActivityTime = System.currentTimeMillis();
        pendingCount = 0;
        serverCount = 0;
        WelnoVan.updateBadgeCount(0);
        profileResult = null;
        checkoutState = null;

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("authToken");
        editor.remove("privateKey");
        editor.remove("customerId");
        editor.remove("customerFirstName");
        editor.remove("customerLastName");
        editor.remove("customerAvatarURL");
        editor.remove("isPendingVerification");
        editor.apply();

        // The customer ID dimension is cleared only in the upload callback, after the queued
        // records have been submitted.
        AtomAnalytics.getInstance().submitRecords(new AtomAnalytics.UploadCallback() {
            @Override
            public void onDone() {
                AtomAnalytics.getInstance().setTrackerDimension("atomCustomerId", null);
            }
        });

        // Failures from Sift and Braze are swallowed so that the rest of logout still runs.
        try {
            Sift.unsetUserId();
        } catch (Exception ignored) {
        }

        clearAmazonAuth();
        onSessionReset();

        try {
            Braze.getInstance(appContext).logCustomEvent("User_Log_Out_SDK", new BrazeProperties(new JSONObject()));
        } catch (Exception ignored) {
        }

        ABTesting.setUserType(ABTesting.UserType.GuestUser);
        notifyListeners();
    }

    /**
     * Stores the ad under its slot key even when ad is null, replacing any earlier ad for that
     * slot.
     */
    public void addAd(AdUnit ad, String slotKey) {
        if (adsByKey == null) {
            adsByKey = new HashMap<>();
        }

        adsByKey.put(slotKey, ad);

        // Only the first promotional ad with custom data sets promoApplied and promoId; nothing in
        // this class resets them, logout included.
        if (ad != null && !promoApplied && promoId == null && ad.getCustomData() != null && ad.getCustomData().isPromotional()) {
            promoApplied = true;
            promoId = ad.getCampaignId();
        }
    }

    /** Where the app was opened from (e.g. "QuickActionMenu"), for the session's analytics. */
    public void setLaunchSource(String source) {
        launchSource = source;
    }

    public String getLaunchSource() {
        return launchSource;
    }

    public void setLaunchCount(int count) {
        launchCount = count;
    }

    /**
     * Stored as the enum's toString text and read back with valueOf, so the round trip depends on
     * toString returning the constant name.
     */
    public void setDefaultPaymentType(PaymentMethod.DefaultPaymentType type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("defaultPaymentType", type.toString());
        editor.apply();
    }

    public PaymentMethod.DefaultPaymentType getDefaultPaymentType() {
        // Defaults to SERVER when nothing is stored; a stored string that names no constant makes
        // valueOf throw IllegalArgumentException.
        return PaymentMethod.DefaultPaymentType.valueOf(prefs.getString("defaultPaymentType", "SERVER"));
    }

    public int getOrderCount() {
        return isLoggedIn() ? prefs.getInt("orderCount", 0) : 0;
    }

    /**
     * Returns without a request while logged out or until the ContactRepository exists and reports
     * itself loaded.
     */
    public void fetchCustomerDetails() {
        if (!isLoggedIn() || ContactRepository.getInstance() == null || !ContactRepository.getInstance().isLoaded()) {
            return;
        }

        new CustomerGroupsRequest() {
            @Override
            public void onSuccess(CustomerGroupsRequest.CustomerGroupsResult groupsResult) {
                // A result that arrives after logout is dropped, so profileResult stays null.
                if (!isLoggedIn()) {
                    return;
                }
                CustomerSession.setProfileResult(CustomerSession.this, groupsResult);
            }
        }.startRequest();
    }

    /**
     * Returns true if no splash time was ever recorded. With minutes of -1 or above, the threshold
     * is that many minutes: for 30, a splash 20 minutes ago gives 1,200,000 ms, which is not above
     * 1,800,000, so false. Any other negative value falls back to 6 hours.
     */
    public boolean shouldShowSplash(int minutes) {
        long lastSplashTime = prefs.getLong("lastSplashTime", -1L);

        if (lastSplashTime == -1L) {
            return true;
        }

        return minutes > -1 ? (System.currentTimeMillis() - lastSplashTime) > TimeUnit.MINUTES.toMillis(minutes) : (System.currentTimeMillis() - lastSplashTime) > TimeUnit.HOURS.toMillis(6);
    }

    public boolean hasFacebookAccount() {
        return hasIdentityType("FBID");
    }

    public boolean hasAmazonAccount() {
        return hasIdentityType("AmazonUserId");
    }

    public boolean isVerified() {
        return verified;
    }

    public Contact getCustomerContact() {
        return customerContact;
    }

    public void setPendingCode(String value) {
        pendingCode = value;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Ignored while logged out; otherwise it posts PendingEventsEvent and updates the badge with
     * the new total.
     */
    public void updatePendingCount(int count) {
        if (isLoggedIn()) {
            pendingCount = count;
            eventBus.post(new PendingEventsEvent());
            WelnoVan.updateBadgeCount(getTotalCount());
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public String getPendingCode() {
        return pendingCode;
    }

    public String getPushToken() {
        return pushToken;
    }

    public int getTotalCount() {
        return pendingCount + serverCount;
    }

    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    /**
     * The day the screens show showtimes for: today plus the day offset that the date picker
     * stores through setLaunchCount.
     */
    public Date getSelectedDate() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, launchCount);
        return day.getTime();
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public boolean isPendingVerification() {
        return prefs.getBoolean("isPendingVerification", false);
    }

    public boolean hasSeenTutorial() {
        return prefs.getBoolean("hasSeenLampingTutorial", false);
    }

    public boolean hasSubmittedFeedback() {
        return prefs.getBoolean("hasSubmittedFeedback", false);
    }

    public String getReferralCode() {
        return referralCode;
    }

    public CustomerGroupsRequest.CustomerGroupsResult getProfileResult() {
        return profileResult;
    }

    public HashMap<String, Boolean> getProductCache() {
        return productCache;
    }

    public HashMap<String, Boolean> getAdCache() {
        return adCache;
    }

    public HashMap<String, AdUnit> getAdsByKey() {
        return adsByKey;
    }

    public boolean isOnboarded() {
        return onboarded;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public boolean isPromoApplied() {
        return promoApplied;
    }

    public String getPromoId() {
        return promoId;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public String getAlphanumericId() {
        return alphanumericId;
    }

    public GatewayRequest.GatewayResponse getCheckoutState() {
        return checkoutState;
    }

    /**
     * The new listener immediately gets one callback matching the current state, then later ones
     * through notifyListeners. It needs init to have run, because getInstance() is dereferenced.
     */
    public static void registerSessionListener(SessionListener listener) {
        if (isLoggedIn()) {
            listener.onLoggedIn();
        } else {
            listener.onLoggedOut();
        }

        getInstance().sessionListeners.add(listener);
    }

    public static void refreshAccessTokenFor(CustomerSession session) {
        session.refreshAccessToken();
    }

    public static String getCustomerId() {
        return getInstance().customerId;
    }

    public static String getAtomSessionId() {
        return atomSessionId;
    }

    public static String getHashedSessionId() {
        return hashedSessionId;
    }

    public static String getHashedCustomerId() {
        return hashedCustomerId;
    }

    /**
     * Null-safe before init; logged in means nothing more than a non-null authToken.
     */
    public static boolean isLoggedIn() {
        return getInstance() != null && getInstance().authToken != null;
    }

    public static CustomerSession getInstance() {
        return instance;
    }

    public static CustomerSession getCurrent() {
        return instance;
    }

    /**
     * Only the first call creates the session; later calls return without touching it.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new CustomerSession(application);
        }
    }

    /**
     * Runs at most once per session object.
     */
    public void loadVariables() {
        if (variablesLoaded) {
            return;
        }

        // The flag is set before the request starts, so a failed request is not retried by later
        // calls.
        variablesLoaded = true;

        new ConfigSearchRequest(Arrays.asList("obfuscatedDeviceIdVariables", "changeShowtimesSeatmap")) {
            @Override
            public void onSuccess(ConfigSearchRequest.ConfigSearchResponse response) {
                CustomerSession.setFavorites(CustomerSession.this, response.getDeviceIdVariables());
                CustomerSession.setLocationAvailable(CustomerSession.this, response.isShowtimesSeatmapEnabled());

                // Each returned element is cast to AdCredentials and hashed with the app's device
                // ID.
                for (AdCredentials credentials : (List<AdCredentials>) CustomerSession.getFavorites(CustomerSession.this)) {
                    credentials.computeHash(WelnoVan.getAtomDeviceId());
                }
            }
        };
    }

    /**
     * Does nothing while logged out; it replaces the contact's identities list.
     */
    public void saveFavorites(List favoritesList) {
        if (isLoggedIn()) {
            getInstance().getCustomerContact().setIdentities(favoritesList);
        }
    }

    public List getOrCreateFavorites() {
        if (favorites == null) {
            favorites = new LinkedList();
        }

        return favorites;
    }

    /**
     * Every listener gets exactly one callback, chosen by the login state at the time of the call.
     */
    public final void notifyListeners() {
        for (SessionListener listener : sessionListeners) {
            if (isLoggedIn()) {
                listener.onLoggedIn();
            } else {
                listener.onLoggedOut();
            }
        }
    }

    /**
     * Matches type names ignoring case; returns false when there is no contact, as after logout,
     * or when it has no identities.
     */
    public final boolean hasIdentityType(String type) {
        if (getInstance().getCustomerContact() == null || getInstance().getCustomerContact().getIdentities() == null) {
            return false;
        }

        for (Identity identity : getInstance().getCustomerContact().getIdentities()) {
            if (type.equalsIgnoreCase(identity.getIdentityType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refreshes only when Facebook currently holds an access token.
     */
    public final void refreshAccessToken() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync();
        }
    }

    public final void clearCaches() {
        productCache.clear();
        adCache.clear();
    }

    public static List getFavorites(CustomerSession session) {
        return session.favorites;
    }

    public static void setFavorites(CustomerSession session, List favoritesList) {
        session.favorites = favoritesList;
    }

    public static void setLocationAvailable(CustomerSession session, boolean value) {
        session.locationAvailable = value;
    }

    public static void setServerCount(CustomerSession session, int count) {
        session.serverCount = count;
    }

    public static void setPendingCount(CustomerSession session, int count) {
        session.pendingCount = count;
    }

    public static void setReferralCode(CustomerSession session, String value) {
        session.referralCode = value;
    }

    public static Bus getEventBus(CustomerSession session) {
        return session.eventBus;
    }

    public static void setProfileResult(CustomerSession session, CustomerGroupsRequest.CustomerGroupsResult result) {
        session.profileResult = result;
    }

    /**
     * Generates a random UUID, publishes it to analytics and Crashlytics, and stores its MD5 in
     * hashedSessionId.
     */
    public static void regenerateAtomSessionId() {
        atomSessionId = UUID.randomUUID().toString();
        new StringBuilder().append("New atomSessionId=").append(atomSessionId);
        AtomAnalytics.setTrackerDimension("atomSessionId", atomSessionId);
        FirebaseCrashlytics.getInstance().setCustomKey("atomSessionId", atomSessionId);
        hashedSessionId = AdCredentials.md5(atomSessionId);
    }

    public final void onSessionReset() {
    }

    /**
     * A failed task leaves pushToken unchanged.
     */
    public final void onPushTokenReceived(Task task) {
        if (!task.isSuccessful()) {
            return;
        }

        pushToken = (String) task.getResult();
    }

    public String pushToken;

    /**
     * Callbacks that registerSessionListener and notifyListeners invoke according to isLoggedIn().
     */
    public interface SessionListener {
        public void onLoggedIn();

        public void onLoggedOut();
    }
}
