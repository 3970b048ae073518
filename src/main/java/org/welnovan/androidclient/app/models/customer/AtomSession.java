/*
 * Holds the signed-in customer's session for the whole process. One instance, built by initialize
 * from the Application, restores the auth token, signing key, customer id, name and avatar from
 * SharedPreferences. createAccount fills in and persists these values, and logOut2 clears them
 * along with the persisted keys; both finish by telling every login listener the new state.
 * Requests for config, contacts sync, location points and customer details are anonymous
 * subclasses whose onResponse writes back into this object's fields. Points changes are posted on
 * an Otto Bus, and DeviceContacts calls syncContacts and refreshCustomerAvatar, so initialize must
 * run before contacts load.
 */
package org.welnovan.androidclient.app.models.customer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.braze.Braze;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.data.config.ClientConfig;
import org.welnovan.androidclient.app.data.config.ObfuscationVariable;
import org.welnovan.androidclient.app.data.customer.CustomerDetails;
import org.welnovan.androidclient.app.data.customer.events.PointsUpdatedEvent;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.DeviceContacts;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.ContactsSyncRequest;
import org.welnovan.androidclient.app.request.account.AccountRequest;
import org.welnovan.androidclient.app.request.account.FacebookLinkRequest;
import org.welnovan.androidclient.app.request.config.ConfigRequest;
import org.welnovan.androidclient.app.request.customer.CustomerRequest;
import org.welnovan.androidclient.app.request.points.LocationPointsRequest;
import org.welnovan.androidclient.app.request.user.UserConfigRequest;
import org.welnovan.androidclient.app.util.DateUtils;

import siftscience.android.Sift;

public class AtomSession {

    /**
     * Set once by initialize. Static getters such as getCustomerId dereference it, so they need
     * initialize to have run first.
     */
    public static AtomSession instance;
    /**
     * These values are static and shared. regenerateSessionId replaces the session id and its
     * hash, while createAccount and logOut2 reset the customer hash.
     */
    public static String hashedCustomerId;
    public static String hashedSessionId;
    public static String atomSessionId;
    public static int version;

    public Context context;
    public SharedPreferences prefs;
    /**
     * isLoggedIn tests this for non-null. It is persisted under the prefs key "authToken".
     */
    public String authToken;
    /**
     * Persisted under the prefs key "privateKey".
     */
    public String signingKey;
    public String sanitizedToken;
    public String customerId;
    public String referralCode;
    public Contact customer;
    /**
     * Milliseconds from System.currentTimeMillis, set by markActivity, createAccount and logOut2;
     * it is kept in memory only.
     */
    public long lastActivityTime = 0;
    public int pointsEarned = 0;
    public int pointsPending;
    public boolean hasReferral;
    public String referralSource;
    public String analyticsKey;
    public boolean needsRefresh;
    /**
     * Guards fetchConfig. Once true, no code here resets it, including logout.
     */
    public boolean configRequested = false;
    public boolean configLoaded;
    public UserConfigRequest.Result userConfig;
    public String pushToken;

    public HashMap<String, Boolean> getPrimaryFlags() {
        return primaryFlags;
    }

    public HashMap<String, Boolean> getSecondaryFlags() {
        return secondaryFlags;
    }

    /**
     * Both maps are emptied by logOut2 through clearFlags.
     */
    public HashMap<String, Boolean> primaryFlags = new HashMap<>();
    public HashMap<String, Boolean> secondaryFlags = new HashMap<>();

    public HashMap<String, ClientConfig> getResponsesByKey() {
        return responsesByKey;
    }

    /**
     * Client configs keyed by client id; storeResponse also takes the referral code from the first
     * one with referrals enabled.
     */
    public HashMap<String, ClientConfig> responsesByKey = new HashMap<>();
    public Bus eventBus = new Bus();
    /**
     * Mirrors what is registered on eventBus, so a repeated register or unregister call for the
     * same object is skipped.
     */
    public Set<Object> registeredSubscribers = new HashSet<>();
    /**
     * Variables from the last config response; each one is applied to the app context when the
     * response arrives.
     */
    public List<ObfuscationVariable> callbacks;
    public ContactsSyncRequest.Result contactsSyncResult;
    public c.f.b.c.c.a.h.b googleSignInClient;
    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    public Set<LogInOutListener> loginListeners = new HashSet<>();

    public static AtomSession getInstance() {
        return instance;
    }

    public static boolean isLoggedIn() {
        // False both before initialize and while authToken is null.
        return getInstance() != null && getInstance().authToken != null;
    }

    public static void initialize(Application application) {
        // Later calls keep the existing session.
        if(instance == null) {
            instance = new AtomSession(application);
        }
    }

    public AtomSession(Application application) {
        context = application;

        prefs = WelnoVan.getPrefs();

        // Restores the credentials saved by createAccount; all three are null on a first launch or
        // after logout.
        authToken = prefs.getString("authToken", null);
        signingKey = prefs.getString("privateKey", null);
        customerId = prefs.getString("customerId", null);

        // The customer is rebuilt with the customer id as both its id and its customer id. Names
        // fall back to empty strings and the avatar to null.
        hashedCustomerId = ObfuscationVariable.obfuscate(customerId);
        customer = new Contact(Contact.Type.Atom);
        customer.setCustomerId(customerId);
        customer.setId(customerId);
        customer.setFirstName(prefs.getString("customerFirstName", ""));
        customer.setLastName(prefs.getString("customerLastName", ""));
        customer.setAvatarUrl(prefs.getString("customerAvatarURL", null));

        // Google sign-in client configured with the server client id
        GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.k);
        gsoBuilder.d(application.getResources().getString(R.string.google_server_client_id));
        gsoBuilder.b();
        GoogleSignInOptions gso = gsoBuilder.a();
        googleSignInClient = c.f.b.c.c.a.h.a_2.b(application, gso);

        // A pending verification left in prefs is treated as signed out. logOut2 wipes the values
        // just restored, sets customer to null and removes the persisted keys, so the Braze and
        // Sift setup below is skipped.
        if(prefs.getBoolean("isPendingVerification", false)) {
            logOut2();
        }

        // Points Braze and Sift at this customer. A Sift exception is swallowed so construction
        // continues.
        if(customerId != null) {
            Braze.getInstance(application).changeUser(customerId);
            if(Braze.getInstance(application).getCurrentUser() != null) {
                Braze.getInstance(application).getCurrentUser().setCustomUserAttribute("is_app_user", true);
                Braze.getInstance(application).getCurrentUser().setCustomUserAttribute("date_last_used", DateUtils.getCurrentDate());
            }

            try {
                Sift.setUserId(customerId);
            } catch(Exception ignored) {
            }
        }

        // ExistingUser when a customer id survived from prefs, GuestUser otherwise.
        ABTesting.setUserType(customerId == null ? ABTesting.UserType.GuestUser : ABTesting.UserType.ExistingUser);

        // Each process start gets a fresh session id.
        regenerateSessionId();

        notifyLoginListeners();

        // pushToken stays null until this callback stores the token, so getPushToken can return
        // null early on.
        FirebaseMessaging.getInstance().getToken().b(task -> {
            if(!task.p()) {
                return;
            }
            pushToken = task.l();
        });
    }

    public static void regenerateSessionId() {
        // A new random UUID is published as an analytics dimension and as a Crashlytics key, and
        // its hash is kept for getHashedSessionId.
        atomSessionId = UUID.randomUUID().toString();
        String message = "New atomSessionId=" + atomSessionId;
        AtomAnalytics.setTrackerDimension("atomSessionId", atomSessionId);
        FirebaseCrashlytics.getInstance().setCustomKey("atomSessionId", atomSessionId);
        hashedSessionId = ObfuscationVariable.obfuscate(atomSessionId);
    }

    public void refreshFacebookLink(final String id) {
        // Uses the value of the first identity whose type matches "FBID", ignoring case. With no
        // such identity, no request is built; the response is ignored either way.
        if(AtomSession.getInstance().getCustomer() != null && AtomSession.getInstance().getCustomer().getIdentities() != null) {
            String token = null;
            for(Identity identity : AtomSession.getInstance().getCustomer().getIdentities()) {
                if("FBID".equalsIgnoreCase(identity.getIdentityType())) {
                    token = identity.getIdentityValue();
                    break;
                }
            }
            if(token != null) {
                new FacebookLinkRequest(id, token) {
                    @Override
                    public void onResponse(Void aVoid) {
                    }
                };
            }
        }
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean neederie) {
        this.needsRefresh = neederie;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public UserConfigRequest.Result getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfigRequest.Result userConfig) {
        this.userConfig = userConfig;
    }

    public PaymentMethod.DefaultPaymentType getDefaultPaymentType() {
        // Defaults to "SERVER" when nothing is stored. A stored string that names no constant
        // makes valueOf throw IllegalArgumentException.
        return PaymentMethod.DefaultPaymentType.valueOf(prefs.getString("defaultPaymentType", "SERVER"));
    }

    public void setDefaultPaymentType(PaymentMethod.DefaultPaymentType paymentType) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString("defaultPaymentType", paymentType.toString());
        edit.apply();
    }

    public void fetchConfig() {
        // Only the first call ever constructs a request.
        if(configRequested) {
            return;
        }
        configRequested = true;

        // Asks for two config keys. The response replaces callbacks and configLoaded, then applies
        // each returned variable to the application context.
        new ConfigRequest(Arrays.asList("obfuscatedDeviceIdVariables", "changeShowtimesSeatmap")) {
            @Override
            public void onResponse(ConfigRequest.Result result) {
                callbacks = result.getVariables();
                configLoaded = result.isConfigLoaded();
                for(ObfuscationVariable callback : (List<ObfuscationVariable>) callbacksOf(AtomSession.this)) {
                    callback.apply(WelnoVan.getAppContext());
                }
            }
        };
    }

    /**
     * These static accessors let the anonymous request subclasses read or set fields; each setter
     * returns the value it stored.
     */
    public static List callbacksOf(AtomSession session) {
        return session.callbacks;
    }

    public static List setCallbacks(AtomSession session, List callbacks) {
        session.callbacks = callbacks;
        return callbacks;
    }

    public static boolean setConfigLoaded(AtomSession session, boolean configLoaded) {
        session.configLoaded = configLoaded;
        return configLoaded;
    }

    public static AtomSession peekInstance() {
        return instance;
    }

    public static void refreshFacebookTokenFor(AtomSession session) {
        session.refreshFacebookToken();
    }

    public final void refreshFacebookToken() {
        // Refreshes asynchronously, and only when a Facebook access token is currently present.
        if(AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync();
        }
    }

    public static int setPointsEarned(AtomSession session, int pointsEarned) {
        session.pointsEarned = pointsEarned;
        return pointsEarned;
    }

    public static int setPointsPending(AtomSession session, int pointsPending) {
        session.pointsPending = pointsPending;
        return pointsPending;
    }

    public static String setAnalyticsKey(AtomSession session, String analyticsKey) {
        session.analyticsKey = analyticsKey;
        return analyticsKey;
    }

    public static Bus getEventBus(AtomSession session) {
        return session.eventBus;
    }

    public static ContactsSyncRequest.Result setContactsSyncResult(AtomSession session, ContactsSyncRequest.Result contactsSyncResult) {
        session.contactsSyncResult = contactsSyncResult;
        return contactsSyncResult;
    }

    /**
     * Reads the instance field, so initialize must have run.
     */
    public static String getCustomerId() {
        return instance.customerId;
    }

    public static String getHashedSessionId() {
        return hashedSessionId;
    }

    public static String getAtomSessionId() {
        return atomSessionId;
    }

    public static String getHashedCustomerId() {
        return hashedCustomerId;
    }

    public void syncContacts() {
        // Sends only when logged in and once device contacts have finished loading. Both
        // createAccount and DeviceContacts.finishLoading call this, so whichever of the two
        // happens last triggers the sync.
        if(isLoggedIn() && DeviceContacts.getSharedInstance() != null && DeviceContacts.getSharedInstance().isLoaded()) {
            new ContactsSyncRequest() {
                @Override
                public void onResponse(ContactsSyncRequest.Result syncResult) {
                    setContactsSyncResult(AtomSession.this, syncResult);
                }
            }.sync();
        }
    }

    public void refreshCustomerAvatar() {
        // Does nothing while logged out.
        if(!isLoggedIn()) {
            return;
        }

        AtomAnalytics.setTrackerDimension("atomCustomerId", getCustomerId());

        new CustomerRequest() {
            @Override
            public void onResponse(CustomerDetails response) {
                super.onResponse(response);
                // Login is checked again because the user may have logged out while the request
                // was pending. setCustomerAvatarUrl then stores the URL in memory and in prefs.
                if(isLoggedIn()) {
                    AtomSession.refreshFacebookTokenFor(AtomSession.peekInstance());
                    if(response.getCustomer() != null) {
                        AtomSession.peekInstance().setCustomerAvatarUrl(response.getCustomer().getAvatarUrl());
                    }
                }
            }
        }.fetch();
    }

    public static void subscribeLoginListener(LogInOutListener listener) {
        // A new listener is first told the current state, then added. A listener already in the
        // set is told again but stays stored once.
        if(isLoggedIn()) {
            listener.onUserLoggedIn();
        } else {
            listener.onUserLoggedOut();
        }
        getInstance().loginListeners.add(listener);
    }

    public void registerSubscriber(Object subscriber) {
        // An object already registered is not registered on the bus again, and an unknown object
        // is never unregistered.
        if(!registeredSubscribers.contains(subscriber)) {
            eventBus.register(subscriber);
            registeredSubscribers.add(subscriber);
        }
    }

    public void unregisterSubscriber(Object subscriber) {
        if(registeredSubscribers.contains(subscriber)) {
            eventBus.unregister(subscriber);
            registeredSubscribers.remove(subscriber);
        }
    }

    /**
     * Records the current time as the lastSplashTime that shouldShowSplash compares against.
     */
    public void markSplashTime() {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putLong("lastSplashTime", System.currentTimeMillis());
        edit.apply();
    }

    public void markFeedbackSubmitted() {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean("hasSubmittedFeedback", true);
        edit.apply();
    }

    public void markLampingTutorialSeen() {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean("hasSeenLampingTutorial", true);
        edit.apply();
    }

    public boolean hasSeenLampingTutorial() {
        return prefs.getBoolean("hasSeenLampingTutorial", false);
    }

    public boolean hasSubmittedFeedback() {
        return prefs.getBoolean("hasSubmittedFeedback", false);
    }

    /**
     * A missing timestamp (-1) always shows the splash. Otherwise a non-negative interval is in
     * minutes, and a negative one means six hours. With interval 30 and the last splash 45 minutes
     * ago, 45 > 30 gives true; with interval -1 and 4 hours elapsed, the result is false.
     */
    public boolean shouldShowSplash(int appOpenInterval) {
        boolean shouldShowSplash;
        long lastSplashTime = prefs.getLong("lastSplashTime", -1);
        if(lastSplashTime == -1) {
            shouldShowSplash = true;
        } else if(appOpenInterval > -1) {
            shouldShowSplash = System.currentTimeMillis() - lastSplashTime > TimeUnit.MINUTES.toMillis(appOpenInterval);
        } else {
            shouldShowSplash = System.currentTimeMillis() - lastSplashTime > TimeUnit.HOURS.toMillis(6);
        }
        return shouldShowSplash;
    }

    public void storeResponse(ClientConfig response, String clientId) {
        // The map is re-created if null, and a null response is still stored under its client id.
        if(responsesByKey == null) {
            responsesByKey = new HashMap<>();
        }
        responsesByKey.put(clientId, response);

        // Only the first referral-enabled response that arrives while no referral is held sets the
        // code; later ones leave it alone.
        if(response != null && !hasReferral && referralCode == null && response.getSettings() != null && response.getSettings().isReferralEnabled()) {
            hasReferral = true;
            referralCode = response.getReferralCode();
        }
    }

    public boolean isPendingVerification() {
        return prefs.getBoolean("isPendingVerification", false);
    }

    public void setPendingVerification(boolean isPending) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean("isPendingVerification", isPending);
        edit.apply();
    }

    public void clearDeepLink() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("deepLink");
        edit.remove("promoRef");
        edit.apply();
    }

    /**
     * A null argument leaves the stored value unchanged rather than removing it; clearDeepLink
     * removes both values.
     */
    public void storeDeepLink(String deepLink, String promoRef) {
        SharedPreferences.Editor edit = prefs.edit();
        if(deepLink != null) {
            edit.putString("deepLink", deepLink);
        }
        if(promoRef != null) {
            edit.putString("promoRef", promoRef);
        }
        edit.apply();
    }

    public String getDeepLink() {
        return prefs.getString("deepLink", null);
    }

    public String getPromoRef() {
        return prefs.getString("promoRef", null);
    }

    public void setVersion(int appVersion) {
        version = appVersion;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public void markActivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    public void ignoreFlag(boolean hard) {
    }

    public void setReferralSource(String referralSource) {
        this.referralSource = referralSource;
    }

    public String getReferralSource() {
        return referralSource;
    }

    /**
     * Returns true when a points request was constructed, which needs a login and a last known
     * location.
     */
    public boolean requestLocationPoints() {
        if(isLoggedIn() && DeviceLocation.getLastLocation() != null) {
            // Captured at request time so the response can be compared against the token that is
            // current when it arrives.
            final String requestToken = authToken;
            class _AwardPointsTask extends LocationPointsRequest {
                _AwardPointsTask(double latLong, double lng) {
                    super(latLong, lng);
                }

                @Override
                public void onResponse(LocationPointsRequest.Result result) {
                    // Dropped if the session that asked has since logged out or changed.
                    if(!requestToken.equals(authToken)) {
                        return;
                    }
                    // Fields are updated before the event is posted, so subscribers that read
                    // getTotalPoints see the new sum.
                    setPointsEarned(AtomSession.this, result.getPointsEarned());
                    setPointsPending(AtomSession.this, result.getPointsPending());
                    setAnalyticsKey(AtomSession.this, result.getAnalyticsKey());

                    getEventBus(AtomSession.this).post(new PointsUpdatedEvent());
                    WelnoVan.updateTotalPoints(getTotalPoints());
                }
            }

            new _AwardPointsTask(DeviceLocation.getLastLocation().getLatitude(), DeviceLocation.getLastLocation().getLongitude());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the earned points change; pending stays as it is. Ignored while logged out.
     */
    public void updatePointsEarned(int pointsEarned) {
        if(isLoggedIn()) {
            this.pointsEarned = pointsEarned;
            eventBus.post(new PointsUpdatedEvent());
            WelnoVan.updateTotalPoints(getTotalPoints());
        }
    }

    public void revokeAmazonAuth() {
        // Both callbacks are empty, so the result of this call is not acted on.
        c.a.a.a.a.h.a.a_2.e(context, new Listener<Void, AuthError>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onError(AuthError authError) {

            }
        });
    }

    /**
     * For example, 120 earned plus 30 pending gives 150.
     */
    public int getTotalPoints() {
        return pointsEarned + pointsPending;
    }

    /**
     * Login state is read for each listener, and each one gets exactly one of the two callbacks.
     */
    public final void notifyLoginListeners() {
        for(LogInOutListener listener : loginListeners) {
            if(isLoggedIn()) {
                listener.onUserLoggedIn();
            } else {
                listener.onUserLoggedOut();
            }
        }
    }

    public interface LogInOutListener {
        void onUserLoggedIn();

        void onUserLoggedOut();
    }

    public final void signOutGoogle() {
        // Google sign out
        googleSignInClient.signOut();
    }

    /**
     * The session id is regenerated first. Listeners are notified last, after fields, prefs and
     * third-party sign-outs have been cleared, so they see a logged-out session. customer becomes
     * null here.
     */
    public void logOut2() {
        regenerateSessionId();
        clearFlags();
        LoginManager.getInstance().logOut();
        authToken = null;
        signingKey = null;
        customerId = null;
        customer = null;
        needsRefresh = false;
        hashedCustomerId = null;
        lastActivityTime = System.currentTimeMillis();

        pointsEarned = 0;
        pointsPending = 0;
        WelnoVan.updateTotalPoints(0);

        contactsSyncResult = null;

        userConfig = null;

        // orderCount is not removed, but getOrderCount reports 0 while logged out.
        SharedPreferences.Editor edit = prefs.edit();

        edit.remove("authToken");
        edit.remove("privateKey");
        edit.remove("customerId");
        edit.remove("customerFirstName");
        edit.remove("customerLastName");
        edit.remove("customerAvatarURL");
        edit.remove("isPendingVerification");

        edit.apply();

        // The customer-id analytics dimension is cleared only when the record upload calls onDone.
        AtomAnalytics.getInstance().submitRecords(new AtomAnalytics.UploadCallback() {
            @Override
            public void onDone() {
                AtomAnalytics.setTrackerDimension("atomCustomerId", null);
            }
        });

        try {
            Sift.unsetUserId();
        } catch(Exception ignored) {
        }

        revokeAmazonAuth();
        signOutGoogle();

        ABTesting.setUserType(ABTesting.UserType.GuestUser);

        notifyLoginListeners();
    }

    public final void clearFlags() {
        primaryFlags.clear();
        secondaryFlags.clear();
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getSigningKey() {
        return signingKey;
    }

    public String getAccessToken() {
        return authToken;
    }

    public Contact getCustomer() {
        return customer;
    }

    public boolean hasReferral() {
        return hasReferral;
    }

    public List<ObfuscationVariable> getCallbacks() {
        if(callbacks == null) {
            callbacks = new LinkedList<>();
        }
        return callbacks;
    }

    public String getAnalyticsKey() {
        return analyticsKey;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public ContactsSyncRequest.Result getContactsSyncResult() {
        return contactsSyncResult;
    }

    public int getAppVersion() {
        return version;
    }

    public void createAccount(AccountRequest.Result script) {
        ABTesting.UserType userType = ABTesting.getUserType();
        // A non-null customer id requires the A/B user type to already be NewUser or ExistingUser;
        // otherwise this throws before any field changes.
        if(script.getCustomerId() != null && userType != ABTesting.UserType.NewUser && userType != ABTesting.UserType.ExistingUser) {
            throw new IllegalStateException("userType should be set to new or existing when calling create with valid account");
        }

        // In-memory state is set before requestLocationPoints and syncContacts, because both do
        // nothing unless isLoggedIn sees the new authToken.
        authToken = script.getAuthToken();
        signingKey = script.getPrivateKey();
        customerId = script.getCustomerId();
        customer = script.getCustomer();
        lastActivityTime = System.currentTimeMillis();
        hashedCustomerId = ObfuscationVariable.obfuscate(customerId);

        if(customerId != null) {
            Braze.getInstance(context).changeUser(customerId);
            if(Braze.getInstance(context).getCurrentUser() != null) {
                Braze.getInstance(context).getCurrentUser().setCustomUserAttribute("is_app_user", true);
                Braze.getInstance(context).getCurrentUser().setCustomUserAttribute("date_last_used", DateUtils.getCurrentDate());
            }

            try {
                Sift.setUserId(customerId);
            } catch(Exception ignored) {
            }
        }

        requestLocationPoints();
        syncContacts();

        // Persisted so the constructor restores this login on the next launch. The customer must
        // be non-null here because its names and avatar are read.
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString("authToken", authToken);
        edit.putString("privateKey", signingKey);
        edit.putString("customerId", customerId);
        edit.putString("customerFirstName", customer.getFirstName());
        edit.putString("customerLastName", customer.getLastName());
        edit.putString("customerAvatarURL", customer.getAvatarUrl());

        edit.apply();

        AtomAnalytics.setTrackerDimension("atomCustomerId", customerId);

        notifyLoginListeners();
    }

    public void setCustomerAvatarUrl(String url) {
        // Ignored while logged out. Otherwise the URL goes to the in-memory customer and to prefs,
        // for the next launch.
        if(!isLoggedIn()) {
            return;
        }

        customer.setAvatarUrl(url);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("customerAvatarURL", url);
        edit.apply();
    }

    public void setCustomerName(String firstName, String lastName) {
        // Follows the same pattern as setCustomerAvatarUrl, for both names.
        if(!isLoggedIn()) {
            return;
        }

        customer.setFirstName(firstName);
        customer.setLastName(lastName);

        SharedPreferences.Editor edit = prefs.edit();

        edit.putString("customerFirstName", customer.getFirstName());
        edit.putString("customerLastName", customer.getLastName());

        edit.apply();
    }

    /**
     * Replaces the customer's identities only while logged in.
     */
    public void updateIdentities(List<Identity> identityList) {
        if(isLoggedIn()) {
            getInstance().getCustomer().setIdentities(identityList);
        }
    }

    public boolean hasFacebookIdentity() {
        return hasIdentityType("FBID");
    }

    public boolean hasAmazonIdentity() {
        return hasIdentityType("AmazonUserId");
    }

    /**
     * Compares the type, ignoring case, against each of the customer's identities.
     */
    public final boolean hasIdentityType(String identityType) {
        for(Identity identity : getInstance().getCustomer().getIdentities()) {
            if(identityType.equalsIgnoreCase(identity.getIdentityType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads, increments and writes back: a stored 4 becomes 5, and a missing count becomes 1. This
     * runs whether or not anyone is logged in.
     */
    public void incrementOrderCount() {
        SharedPreferences.Editor edit = prefs.edit();
        int orderCount = prefs.getInt("orderCount", 0);

        edit.putInt("orderCount", ++orderCount);
        edit.apply();
    }

    public int getOrderCount() {
        if(isLoggedIn()) {
            return prefs.getInt("orderCount", 0);
        }
        return 0;
    }

    public void resetAtomEventsCheck() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("hasCheckedAtomEvents", -1L);
        edit.apply();
    }

    public String getSanitizedToken() {
        return sanitizedToken;
    }

    public void setSanitizedToken(String sanitizedToken) {
        // Removes every character outside A-Z, a-z and 0-9, so "ab-12_c" becomes "ab12c". A null
        // leaves the previous value in place.
        if(sanitizedToken != null) {
            this.sanitizedToken = sanitizedToken.replaceAll("[^a-zA-Z0-9]", "");
        }
    }

    public String getPushToken() {
        return pushToken;
    }
}
