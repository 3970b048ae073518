/*
 * Shared base for the app's screens: it wires lifecycle callbacks to analytics, notification
 * broadcasts, device location, Google Play services and Facebook token tracking, and turns request
 * errors into dialogs. Dialogs and helper screens are launched with distinct request codes, and
 * onActivityResult routes each result back by that code, clearing the dialogShown guard where an
 * error dialog ends. Subclasses supply getPageInfo, which onResume turns into page-view hits and
 * onBackPressed into a Back event, and onNetworkDialogDismissed, called when the no-network dialog
 * closes. Location work starts in ensureLocation, continues through the DeviceLocation listener
 * callbacks and ends in onPlaceReady.
 */
package org.welnovan.androidclient.app.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessTokenTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.LocationServicesDisabledActivity;
import org.welnovan.androidclient.app.activities.common.PickLocationActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.notifications.AtomNotification;
import org.welnovan.androidclient.app.models.notifications.NotificationIntents;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;

import requests.GetNotificationRequest;

public abstract class BaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DeviceLocation.DeviceLocationListener
{
    /**
     * Name of the analytics tracker that every hit in this class is dispatched to.
     */
    private static final String TRACKER_NAME = "PageHits_prod";
    /**
     * These request codes must stay distinct, because onActivityResult tells dialogs and helper
     * screens apart only by them; GOOGLE_PLAY_UNAVAILABLE_CODE is also reused for the no-network
     * dialog and for the connectivity panel it opens.
     */
    private static final int GOOGLE_PLAY_UNAVAILABLE_CODE = 10001;
    private static final int DIALOG_SERVER_ERROR = 10002;
    private static final int DIALOG_UPDATE_CLIENT = 10003;
    private static final int DIALOG_FORCE_LOGOUT_ID = 10004;
    private static final int DIALOG_UNEXPECTED_ERROR = 10005;
    private static final int DIALOG_UNKNOWN_LOCATION_ERROR = 10006;
    private static final int DIALOG_NOTIFICATION_PENDING = 10007;
    private static final int DIALOG_NOTIFICATION = 10008;
    private static final int RESOLVE_ERROR_REQUEST_CODE = 10009;
    private static final int REQUEST_LOCATION_SERVICES = 10010;
    private static final int REQUEST_PICK_LOCATION = 10011;
    private static final int DIALOG_DEACTIVATED_ERROR = 10013;
    /**
     * Permission request code; onRequestPermissionsResult acts only on results carrying it.
     */
    private static final int REQUEST_NOTIFICATIONS = 1122;
    /**
     * Key in the NotificationPrefs preferences that, once true, stops
     * requestNotificationPermission from asking again.
     */
    private static final String PREF_NOTIFICATION_DENIED = "NotificationDenied";
    /**
     * Reason label logged when a lost Facebook token forces a logout.
     */
    private static final String FORCE_LOGGED_OUT_FB = "FB";
    /**
     * Bundle key that carries resolvingGoogleError across recreation, so a resolution already on
     * screen is not started a second time.
     */
    private static final java.lang.String STATE_RESOLVING_ERROR = "state_resolving_google_api_error";

    // Cached so the notification dialog result callback knows which intents to launch
    private Intent[] notificationIntents;

    /**
     * Looked up in onStart by the header view id when usesToolbar allows it; stays null when the
     * layout has no such view.
     */
    protected Toolbar toolbar;
    protected ActionBar actionBar;

    /**
     * Guards the error dialogs from handleRequestError so only one is open at a time; set when one
     * is shown and cleared in onActivityResult for the request codes that reset it.
     */
    private boolean dialogShown = false;
    /**
     * Cleared when the result for the pending-notification dialog arrives.
     */
    private boolean notificationDialogShown = false;
    /**
     * True while a Play services resolution or error dialog is showing; onConnectionFailed returns
     * early while it is set.
     */
    private boolean resolvingGoogleError = false;
    /**
     * Left null here; when a subclass assigns it, onStart connects it and onStop disconnects it.
     */
    protected GoogleApiClient googleApiClient;
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so notification
     * broadcasts arrive only while the screen is in the foreground.
     */
    private BroadcastReceiver notificationReceiver;
    private IntentFilter notificationFilter;
    private AccessTokenTracker accessTokenTracker;
    private long lastUpdateTime = -1;
    protected long startTime = 0;
    private Place currentPlace;
    /**
     * Shared singleton obtained in onCreate; this activity registers as its listener in
     * ensureLocation and unregisters in onDestroy.
     */
    protected DeviceLocation deviceLocation;
    /**
     * Created in onCreate, so requestGoogleIdToken must not be called before then.
     */
    private CredentialManager credentialManager;

    /**
     * Called once the no-network dialog closes other than through its settings button, after
     * dialogShown has been cleared.
     */
    public abstract void onNetworkDialogDismissed();

    /**
     * Describes the screen for analytics; returning null skips the page-view hits in onResume and
     * makes onBackPressed send a bare Back event.
     */
    public abstract PageInfo getPageInfo();

    /**
     * Used by setupToolbar as the action bar title.
     */
    protected String getScreenTitle()
    {
        return "";
    }
    /**
     * Returning false stops onStart from looking up and setting up the toolbar.
     */
    protected boolean usesToolbar()
    {
        return true;
    }

    /**
     * Hook called with a valid place, either at once from ensureLocation or later from
     * onPlaceChanged.
     */
    protected void onPlaceReady(Place place) { }
    public void onLocationSetup() { }

    /**
     * Asks Credential Manager for a Sign in with Google credential and passes its ID token to the
     * callback. A fresh random nonce is set for each request. Runnable::run as the executor
     * delivers the result on whichever thread the manager calls back on. Only a custom credential
     * of the Google ID token type reaches onTokenReceived; any other credential type ends with
     * neither callback method being called, while failures go to onError.
     */
    public void requestGoogleIdToken(CredentialCallback callback) {
        // The server client id read from resources is the one the returned ID token is issued for.
        GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(getString(R.string.google_server_client_id))
                .setNonce(UUID.randomUUID().toString())
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        // Cancelling does nothing beyond the signal itself, and this signal is never cancelled
        // here.
        cancellationSignal.setOnCancelListener(() -> ignoreCancel());

        credentialManager.getCredentialAsync(this, request, cancellationSignal, Runnable::run, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse response) {
                Credential credential = response.getCredential();
                // The type check makes sure createFrom only ever sees data in the Google ID token
                // form.
                if (credential instanceof CustomCredential && "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
                    String token = GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();
                    callback.onTokenReceived(token);
                }
            }

            @Override
            public void onError(GetCredentialException e) {

                callback.onError(e);
            }
        });
    }
    private static void ignoreCancel() {
        // Intentionally empty
    }

    /**
     * Starts the location flow. With a valid place already known, the subclass gets it right away,
     * and a specific place also triggers the notification permission request. Otherwise this
     * activity listens for location changes, has the location settings checked, and asks for
     * notification permission after a 500 ms delay on the main thread, whatever the location check
     * finds.
     */
    public void ensureLocation() {
        Place place = deviceLocation.getPlace();
        if(DeviceLocation.isPlaceValid(place)) {
            onPlaceReady(place);

            if (place.isSpecificPlace()) {
                requestNotificationPermission();
            }
        } else {
            // The listener is removed again in onDestroy.
            deviceLocation.addListener(this);
            deviceLocation.checkLocationSettings();

            new Handler(Looper.getMainLooper()).postDelayed(this::requestNotificationPermission, 500);
        }
    }

    /**
     * Any state change re-runs handleLocationState, which reads the current state from
     * deviceLocation rather than from newState.
     */
    @Override
    public void onLocationStateChanged(DeviceLocation.LocationState newState) {
        handleLocationState();
    }

    /**
     * Location updates stop as soon as a place arrives, before the subclass hook runs.
     */
    @Override
    public void onPlaceChanged(Place place) {
        deviceLocation.stopLocationUpdates();
        onPlaceReady(place);
    }

    /**
     * Chooses the follow-up for the current location state. A specific place only triggers the
     * notification permission request. With location permission, NO_PERMISSION or NO_LOC_SERVICES
     * open the location-services screen, TIMED_OUT or UNAVAILABLE log an event and show the
     * unknown-location dialog whose result opens the place picker, and other states do nothing.
     * Without permission the location-services screen opens whatever the state.
     */
    protected void handleLocationState() {
        Place place = deviceLocation.getPlace();

        DeviceLocation.LocationState state = deviceLocation.getState();

        if (place.isSpecificPlace()) {
            requestNotificationPermission();
        }else if(place.isSpecificPlace() || deviceLocation.hasLocationPermission()) {
            if (state == DeviceLocation.LocationState.NO_PERMISSION || state == DeviceLocation.LocationState.NO_LOC_SERVICES) {
                LocationServicesDisabledActivity.launchForResult(this, REQUEST_LOCATION_SERVICES, false, state);
            } else if (state == DeviceLocation.LocationState.TIMED_OUT || state == DeviceLocation.LocationState.UNAVAILABLE) {
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setCategory("LocationSelector").toMap());
                DialogActivity.startDialogWithTitleRes(this, R.string.unknownLocationHeader, R.string.unknownLocationMessage, DIALOG_UNKNOWN_LOCATION_ERROR);
            }
        }else {
            LocationServicesDisabledActivity.launchForResult(this, REQUEST_LOCATION_SERVICES, false, state);
        }
    }

    /**
     * Requires toolbar to be set; actionBar is non-null here because the support action bar was
     * just set from it.
     */
    protected void setupToolbar()
    {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(getScreenTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the flag saved in onSaveInstanceState; a fresh start with a null bundle begins
        // with false.
        resolvingGoogleError = ((savedInstanceState != null) && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false));

        // Each matching local broadcast becomes a notification dialog built from its
        // atomNotification extra.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showNotificationDialog(intent);
            }
        };

        // Only broadcasts with the action Notification reach the receiver.
        notificationFilter = new IntentFilter("Notification");

        // A launch intent carrying notificationId fetches that notification at once.
        if (getIntent().getStringExtra("notificationId") != null) {
            fetchNotification(getIntent().getStringExtra("notificationId"));
        }

        // Reacts to Facebook token changes: losing the token logs out a logged-in user with a
        // linked Facebook account, while a new or changed token is pushed to the session. Example:
        // old token A to new token A does nothing, and A to B updates the session with B.
        accessTokenTracker = new AccessTokenTracker()
        {
            @Override
            public void onCurrentAccessTokenChanged(com.facebook.AccessToken oldToken, com.facebook.AccessToken newToken)
            {
                if(newToken == null) {
                    // If the user logged out of Facebook and we think they are logged in using it, then log them out
                    if (CustomerSession.isLoggedIn() && CustomerSession.getInstance().hasFacebookAccount())
                        logOutWithReason(FORCE_LOGGED_OUT_FB);
                }else if(oldToken == null || !newToken.getToken().equals(oldToken.getToken())) {
                    // The user has logged into Facebook or just resumed a Facebook session, do a sync request to update the account
                    CustomerSession.getInstance().updateFacebookToken(newToken.getToken());
                }
            }
        };
        // Both are needed before ensureLocation or requestGoogleIdToken are used.
        credentialManager = CredentialManager.create(this);
        deviceLocation = DeviceLocation.getInstance();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (deviceLocation != null) {
            deviceLocation.removeListener(this); // Prevent leak
        }
        // Stops Facebook token callbacks from reaching this destroyed activity.
        if(accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    /**
     * Only the success path is overridden: on success the session is asked for the device
     * location.
     */
    protected void fetchNotification(String notificaitonId)
    {
        new GetNotificationRequest(this, notificaitonId)
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                CustomerSession.getInstance().requestDeviceLocation();
            }
        };
    }

    protected void clearSession()
    {
        CustomerSession.getInstance().clearAmazonAuth();
    }

    /**
     * Caches the intents built from the broadcast's notification for the DIALOG_NOTIFICATION
     * result. On Android 13 and later it also requests the notification permission, without
     * consulting the stored denial that requestNotificationPermission checks. With intents the
     * dialog offers Show and Dismiss; with null intents it offers only Dismiss.
     */
    protected void showNotificationDialog(Intent intent)
    {
        AtomNotification atomNotification = intent.getParcelableExtra("atomNotification");

        notificationIntents = NotificationIntents.buildIntentsFromNotification(BaseActivity.this, atomNotification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // Uses the same code as REQUEST_NOTIFICATIONS, so the answer is handled by
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1122);
        }

        if (notificationIntents != null)
        {
            DialogActivity.startDialogWithActions(
                    this,
                    getString(R.string.notificationDialogTitle),
                    atomNotification.getSender(),
                    getString(R.string.show),
                    getString(R.string.dismiss),
                    DIALOG_NOTIFICATION);
        }
        else
        {
            DialogActivity.startDialogWithButton(
                    this,
                    getString(R.string.notificationDialogTitle),
                    atomNotification.getSender(),
                    getString(R.string.dismiss),
                    DIALOG_NOTIFICATION);
        }
    }

    /**
     * Records the answer to the notification permission prompt. A denial is stored under
     * NotificationDenied and logged as Deny; anything else, including an empty result array, is
     * logged as Allow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_NOTIFICATIONS) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // User denied, store this in Shared Preferences

                SharedPreferences prefs = getSharedPreferences("NotificationPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREF_NOTIFICATION_DENIED, true);
                editor.apply();
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setClickLabel("Deny").toMap());
            } else {
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setClickLabel("Allow").toMap());

            }
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS only on Android 13 or later, only while it is not granted, and
     * only if no earlier denial was stored; below Android 13 it does nothing.
     */
    protected void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                SharedPreferences prefs = getSharedPreferences("NotificationPrefs", MODE_PRIVATE);
                boolean alreadyDenied = prefs.getBoolean(PREF_NOTIFICATION_DENIED, false);

            if (!alreadyDenied) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);

            }
        }
    }
    }

    /**
     * Returning false suppresses both page-view hits in onResume, while the notification receiver
     * is still registered.
     */
    protected boolean shouldTrackPageView()
    {
        return true;
    }

    // Override to perform additional actions when a page view is tracked
    protected void onPageViewTracked() {

    }

    /**
     * Called after the standard keys are put, so an extra with the same key replaces the standard
     * value.
     */
    protected void addPageViewExtras(Bundle pageViewBundle)
    {

    }

    /**
     * Routes every result by request code. Error dialogs clear dialogShown when they close; the
     * force-logout, unknown-location and notification results instead log, navigate or start
     * intents. Unmatched codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == GOOGLE_PLAY_UNAVAILABLE_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // User tapped on "Check Settings". Open the network settings panel
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setClickLabel("CheckSettings").toMap());
                // Reuses the same request code, so returning from the connectivity panel lands in
                // this branch again; a non-OK result then ends the flow through the else branch.
                Intent intent = new android.content.Intent(android.provider.Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                startActivityForResult(intent, GOOGLE_PLAY_UNAVAILABLE_CODE);
            }
            else
            {
                if (resultCode == 2)
                {
                    // User tapped on "Not Now"
                    AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setClickLabel("NotNow").toMap());
                }

                // Cleared before the callback so onNetworkDialogDismissed can lead to a fresh
                // error dialog.
                dialogShown = false;
                onNetworkDialogDismissed();
            }
        }
        else if (requestCode == DIALOG_DEACTIVATED_ERROR)
        {
            dialogShown = false;

            if (resultCode == RESULT_OK)
            {
                // Open the support page in the web browser
                Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(getString(R.string.support_service_url)));
                startActivity(intent);
            }
        }
        else if (requestCode == DIALOG_SERVER_ERROR)
        {
            dialogShown = false;
        }
        else if (requestCode == DIALOG_UPDATE_CLIENT)
        {
            dialogShown = false;
            // An update is required, so the task is closed instead of letting the user continue.
            finishAndRemoveTask();
        }
        else if (requestCode == DIALOG_FORCE_LOGOUT_ID)
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setCategory("LoggedOut")
                    .setClickLabel("Dismiss")
                    .toMap());
            // The branches that open this dialog have already logged the user out; here the app
            // returns to the home screen.
            HomeActivity.start(this, false);
        }
        else if (requestCode == DIALOG_UNKNOWN_LOCATION_ERROR)
        {
            // Closing the unknown-location dialog by either button leads to the place picker,
            // whose result arrives under REQUEST_PICK_LOCATION.
            PickLocationActivity.launchForResult(this, true, REQUEST_PICK_LOCATION);
        }
        else if (requestCode == DIALOG_NOTIFICATION_PENDING)
        {
            notificationDialogShown = false;
        }
        else if (requestCode == DIALOG_NOTIFICATION)
        {
            if (resultCode == RESULT_OK)
            {
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setClickLabel("Show").toMap());

                if (notificationIntents != null)
                {
                    try
                    {
                        // All cached intents start together as one back stack; a failure is only
                        // logged.
                        startActivities(notificationIntents);
                    }
                    catch (Exception e)
                    {
                        AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setAction("Error").setLabel("NotificationDialog").toMap());
                    }
                }
            }
            else
            {
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setClickLabel("Dismiss").toMap());
            }
        }
        else if (requestCode == RESOLVE_ERROR_REQUEST_CODE)
        {
            // Cleared first so a later connection failure can start a new resolution.
            resolvingGoogleError = false;
            if (resultCode == RESULT_OK)
            {
                // Make sure the app is not already connected or attempting to connect
                if (!googleApiClient.isConnected() && !googleApiClient.isConnecting())
                {
                    googleApiClient.connect();
                }
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps a request error code to a dialog, a logout or a log entry. It returns true when a
     * code-specific action was taken, and false when the code is null, AuthTokenRequired or
     * unknown, or when a guarded code arrives while dialogShown is set. Guarded codes such as
     * ACCOUNT_DEACTIVATED, SERVER_ERROR and NoNetwork then fall through to the generic dialog
     * check, which also sees dialogShown set and does nothing, so the call ends with false.
     */
    public boolean handleRequestError(BaseRequest.RequestError requestError)
    {
        // Shared base for most hits: the code as string value and the description under value2,
        // with a label added per branch.
        EventHit baseEventHit = new EventHit().setAction("Error").setStringValue(requestError.getCode()).putStringValue("value2", requestError.getDescription());
        // A null code shows the generic dialog without setting dialogShown, so a later error can
        // still open its own dialog.
        if (requestError.getCode() == null)
        {
            // Only handling one of these dialogs so check for the flag
            if(!dialogShown)
            {
                DialogActivity.startDialogWithMessageRes(this, R.string.genericErrorMessage, DIALOG_UNEXPECTED_ERROR);
            }

            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new PageViewHit().setCategory("ErrorDialog").setLabel("Unexpected").setStringValue(requestError.getCode()).putStringValue("value2", requestError.getDescription()).toMap());
            return false;
        }

        // Check for the account deactivated error
        if (requestError.getCode().equals("ACCOUNT_DEACTIVATED"))
        {
            if (!dialogShown)
            {
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("AccountDeactivated").toMap());
                // RESULT_OK from this dialog opens the support page in onActivityResult.
                DialogActivity.startDialogWithActions(this, "", getString(R.string.account_deactivated_error), "Submit Request", "CANCEL", DIALOG_DEACTIVATED_ERROR);
                dialogShown = true;
                return true;
            }
        }

        // Check for a service layer error
        if (requestError.getCode().equals("SERVER_ERROR"))
        {
            if (!dialogShown)
            {
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("ServiceException").toMap());
                DialogActivity.startDialogWithMessageRes(this, R.string.genericErrorMessage, DIALOG_SERVER_ERROR);
                dialogShown = true;
                return true;
            }
        }
        else if (requestError.getCode().equals("CLIENT_UPDATE_REQUIRED"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("ClientUpdateRequired").toMap());
            // Not guarded by dialogShown, so the update prompt is shown even over another error
            // dialog.
            DialogActivity.startDialogWithTitleRes(this, R.string.dialogUpdateTitle, R.string.dialogUpdateMessage, DIALOG_UPDATE_CLIENT);
            dialogShown = true;
            return true;
        }
        else if(requestError.getCode().equals("ERROR_TRUSTED_DESCRIPTION"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("ErrorTrustedDescription").toMap());
            // The server's description is shown as is; these message dialogs carry no request code
            // and leave dialogShown untouched.
            DialogActivity.startMessageDialog(this, "", requestError.getDescription());
            return true;
        }
        else if (requestError.getCode().equals("AUTHENTICATION_ERROR"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("AuthenticationError").toMap());
            // Logs out and returns home without a dialog; AuthTokenInvalid below does the same.
            CustomerSession.getInstance().logout();
            HomeActivity.start(this,false);
            return true;
        }
        else if (requestError.getCode().equals("AuthTokenInvalid"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("AuthenticationTokenInvalid").toMap());
            CustomerSession.getInstance().logout();
            HomeActivity.start(this,false);
            return true;
        }
        else if(requestError.getCode().equals("ActiveAccountRequired"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("ActiveAccountRequiredError").toMap());

            CustomerSession.getInstance().logout();

            // Show a dialog notifying the customer that they have been logged out
            DialogActivity.startDialogWithMessageRes(this, R.string.accountLoggedOutError, DIALOG_FORCE_LOGOUT_ID);

            // Update the dialogShown flag so the dialog cannot be opened again
            dialogShown = true;
            return true;
        }
        else if(requestError.getCode().equals("AuthTokenRequired"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("AuthTokenRequired").toMap());
            // Only logged; returning false leaves handling to the caller.
            return false;
        }
        else if(requestError.getCode().equals("RequestExpired"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("RequestExpired").toMap());
            DialogActivity.startMessageDialog(this, "", getString(R.string.dialogIncorrectTimeMessage));
            return true;
        }
        else if (requestError.getCode().equals("ERROR_ACCOUNT_CANNOT_VERIFY"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("ErrorAccountCannotVerify").toMap());
            DialogActivity.startMessageDialog(this, "", getString(R.string.dialogVerifyTooManyAccounts));
            return true;
        }
        else if (requestError.getCode().equals("ERROR_ACCOUNT_NOT_ELIGIBLE"))
        {
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(baseEventHit.setLabel("ErrorAccountNotEligible").toMap());
            DialogActivity.startMessageDialog(this, "", getString(R.string.dialogNcpIneligible));
            return true;
        }
        else if (requestError.getCode().equals("NoNetwork"))
        {
            if(!dialogShown)
            {
                // Set before the dialog starts so a second NoNetwork error arriving in the
                // meantime is ignored.
                dialogShown = true;
                AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new EventHit().setAction("Error").setLabel("NoNetworkConnection").toMap());
                // Launched with GOOGLE_PLAY_UNAVAILABLE_CODE, so its buttons are handled by that
                // branch of onActivityResult, where the positive one opens the connectivity panel.
                DialogActivity.startDialogWithActions(this, getString(R.string.dialogNoNetworkTitle), getString(R.string.dialogNoNetworkMessageAndroid10), getString(R.string.dialogNoNetworkButtonPositiveAndroid10), getString(R.string.dialogNoNetworkButtonNegativeAndroid10), GOOGLE_PLAY_UNAVAILABLE_CODE);
                return true;
            }
        }

        // Only handling one of these dialogs, but don't do anything after if dialog is already open
        if(!dialogShown)
        {
            // Reached by unknown codes and by guarded codes whose dialog was suppressed. Example:
            // an unknown code with no dialog open shows the generic dialog and logs it, yet
            // dialogShown stays false and the method still returns false.
            DialogActivity.startDialogWithMessageRes(this, R.string.genericErrorMessage, DIALOG_UNEXPECTED_ERROR);
            // Log codes not currently handled
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new PageViewHit().setCategory("ErrorDialog").setLabel("Unexpected").setStringValue(requestError.getCode()).putStringValue("value2", requestError.getDescription()).toMap());
        }

         return false;
    }

    /**
     * Entry point for callers that detect a missing connection themselves; it goes through the
     * NoNetwork branch of handleRequestError.
     */
    public void handleNoNetwork()
    {
        handleRequestError(new BaseRequest.RequestError("NoNetwork"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar's Up button is handled here; it acts as Back, so it also logs the Back
        // event.
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Paired with the registration at the end of onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

        // Stops location updates started by the location flow while the screen is not in the
        // foreground.
        deviceLocation.stopLocationUpdates();


    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // getPageInfo is asked on every resume, so each return to the screen logs another page
        // view.
        PageInfo pageInfo = getPageInfo();
        if (pageInfo != null && shouldTrackPageView())
        {
            AtomAnalytics.logAndSetCategory(pageInfo.getCategoryName());

            PageViewHit pageViewHit = new PageViewHit();

            // Each PageInfo field is copied only when set: label goes to the entity id,
            // productionDetail to the venue name, errorCode to the venue id, subCategory to the
            // string value and the first value2 entry under value2.
            if (pageInfo.action != null) {
                pageViewHit.setAction(pageInfo.action);
            }
            if (pageInfo.label != null) {
                pageViewHit.setEntityId(pageInfo.label);
            }
            if (pageInfo.getProductionNameText() != null) {
                pageViewHit.setProductionName(pageInfo.getProductionNameText());
            }
            if (pageInfo.getProductionIdText() != null) {
                pageViewHit.setProductionId(pageInfo.getProductionIdText());
            }
            if (pageInfo.productionDetail != null) {
                pageViewHit.setVenueName(pageInfo.productionDetail);
            }
            if (pageInfo.errorCode != null) {
                pageViewHit.setVenueId(pageInfo.errorCode);
            }
            if (pageInfo.getSubCategoryText() != null) {
                pageViewHit.setStringValue(pageInfo.getSubCategoryText());
            }
            if (pageInfo.getFirstValue() != null) {
                pageViewHit.putStringValue("value2", pageInfo.getFirstValue());
            }

            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(pageViewHit.toMap());
            // A second, Firebase page-view event gets the category, the hashed session and
            // customer ids when known, and the production name and id.
            Bundle pageBundle = new Bundle();

            pageBundle.putString("category", pageInfo.getCategoryName());
            if (CustomerSession.getHashedSessionId() != null)
            {
                pageBundle.putString("sessionId", CustomerSession.getHashedSessionId());
            }
            if (CustomerSession.getHashedCustomerId() != null)
            {
                pageBundle.putString("customerId", CustomerSession.getHashedCustomerId());
            }
            if (pageInfo.getProductionNameText() != null) {
                pageBundle.putString("productionName", pageInfo.getProductionNameText());
            }
            if (pageInfo.getProductionIdText() != null) {
                pageBundle.putString("productionId", pageInfo.getProductionIdText());
            }

            addPageViewExtras(pageBundle);

            AtomAnalytics.logFirebaseEvent("PageView", pageBundle);

            onPageViewTracked();
        }

        // Registered after tracking, so broadcasts arrive only while the activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, notificationFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore it after recreation.
        outState.putBoolean(STATE_RESOLVING_ERROR, resolvingGoogleError);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The connection follows the visible lifetime: connect here, disconnect in onStop.
        if(googleApiClient != null)
            googleApiClient.connect();

        // Looked up once in the content view set during onCreate; a layout without the header view
        // simply gets no toolbar.
        if (usesToolbar() && toolbar == null) {
            toolbar = findViewById(R.id.header);
            if (toolbar != null) {
                setupToolbar();
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if(googleApiClient != null)
            googleApiClient.disconnect();
    }

    @Override
    public void onBackPressed()
    {
        // Logs a click labelled Back with the page info's production fields, or with no extra
        // fields when getPageInfo is null, before normal back handling.
        PageInfo pageInfo = getPageInfo();
        EventHit eventHit = new EventHit().setClickLabel("Back");
        if (pageInfo != null) {

            if (pageInfo.getProductionNameText() != null) {
                eventHit.setProductionName(pageInfo.getProductionNameText());
            }
            if (pageInfo.getProductionIdText() != null) {
                eventHit.setProductionId(pageInfo.getProductionIdText());
            }
            if (pageInfo.getSubCategoryText() != null) {
                eventHit.setStringValue(pageInfo.getSubCategoryText());
            }
            if (pageInfo.getFirstValue() != null) {
                eventHit.putStringValue("value2", pageInfo.getFirstValue());
            }
        }

        AtomAnalytics.getTracker(TRACKER_NAME).dispatch(eventHit.toMap());

        super.onBackPressed();
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
    }

    @Override
    public void onConnectionSuspended(int i) { }

    /**
     * Handles a failed Play services connection. While a resolution is in progress nothing
     * happens. A resolvable failure starts the resolution activity, whose result returns under
     * RESOLVE_ERROR_REQUEST_CODE; if that intent cannot be sent, the client reconnects at once.
     * Otherwise the error is logged and the Play services error dialog is shown, with the flag
     * cleared again when it is dismissed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        if (resolvingGoogleError)
        {
            // Already attempting to resolve an error.
            return;
        }
        else if (connectionResult.hasResolution())
        {
            try
            {
                // Set before starting so a repeated failure callback during the launch is ignored.
                resolvingGoogleError = true;
                connectionResult.startResolutionForResult(this, RESOLVE_ERROR_REQUEST_CODE);
            }
            catch (IntentSender.SendIntentException e)
            {
                // There was an error with the resolution intent. Try again.
                googleApiClient.connect();
            }
        }
        else
        {
            // Google play services is unavailable. Show the helper dialog
            AtomAnalytics.getTracker(TRACKER_NAME).dispatch(new AnalyticsEvents.EventHit().setAction("Error").setLabel("GooglePlayServices").setStringValue("UpdateRequired").toMap());
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            android.app.Dialog dialog = googleApiAvailability.getErrorDialog(this, connectionResult.getErrorCode(), RESOLVE_ERROR_REQUEST_CODE);
            dialog.setOnDismissListener(dialogInterface -> onGoogleErrorDismissed(dialogInterface));
            dialog.show();

            // Set after the dialog is shown; onGoogleErrorDismissed clears it again.
            resolvingGoogleError = true;
        }
    }

    private void onGoogleErrorDismissed(DialogInterface dialogInterface)
    {
        resolvingGoogleError = false;
    }

    /**
     * Logs out, logs the reason as a LoggedOut page view, and shows the logged-out dialog whose
     * result returns the user home. Unlike the handleRequestError branches it does not set
     * dialogShown.
     */
    private void logOutWithReason(String reason) {
        CustomerSession.getInstance().logout();
        AtomAnalytics.getTracker(TRACKER_NAME)
                .dispatch(new AnalyticsEvents.PageViewHit().setCategory("LoggedOut").setLabel(reason).toMap());
        DialogActivity.startDialogWithMessageRes(this, R.string.accountLoggedOutError, DIALOG_FORCE_LOGOUT_ID);
    }
    /**
     * Constructors fill different subsets, and unset fields stay null and are skipped when hits
     * are built.
     */
    public static class PageInfo
    {
        /**
         * Sent as the analytics category by onResume; every constructor sets it.
         */
        private String category;
        /**
         * Sent as the entity id of the page-view hit.
         */
        private String label;
        private String action;
        private String productionId;
        private String productionName;
        private String subCategory;
        /**
         * Sent as the venue name; errorCode below is sent as the venue id.
         */
        private String productionDetail;
        private String errorCode;
        /**
         * Public, and set only by the list constructor.
         */
        public String value2;
        public PageInfo(String CategoryId) {
            category = CategoryId;
        }

        public PageInfo(String CategoryId, String actionId, String labelId) {
            category = CategoryId;
            action = actionId;
            label = labelId;
        }

        public PageInfo(String CategoryId, String actionId, String labelId, String productionName, String productionId) {
            category = CategoryId;
            action = actionId;
            label = labelId;
            this.productionName = productionName;
            this.productionId = productionId;
        }
        public PageInfo(String CategoryId, String actionId, String labelId, String productionName, String productionId, String productionDetail, String errorCode) {
            category = CategoryId;
            action = actionId;
            label = labelId;
            this.productionName = productionName;
            this.productionId = productionId;
            this.productionDetail = productionDetail;
            this.errorCode = errorCode;
        }

        /**
         * Keeps only the first list entry as value2. Example: a list of a and b gives a; a null or
         * empty list leaves value2 null, so no value2 is sent.
         */
        public PageInfo(String categoryId, String productionName, String productionId, String subCategory, List<String> value2) {
            this.category = categoryId;
            this.productionName = productionName;
            this.productionId = productionId;
            this.subCategory = subCategory;

            if (value2 != null && value2.size() > 0) {
                this.value2 = value2.get(0);
            }
        }
        public String getFirstValue() {
            return value2;
        }
        public String getCategoryName() {
            return category;
        }
        public String getProductionIdText() {
            return productionId;
        }
        public String getProductionNameText() {
            return productionName;
        }
        public String getSubCategoryText() {
            return subCategory;
        }


    }
}
