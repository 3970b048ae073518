/*
 * Keeps the push token and the customer id it was last registered with in static fields, and sends
 * a DeviceTokenRequest whenever that pair changes. It also turns incoming push data into app
 * notifications. initialize reads the session's customer id and asks Firebase for the token; once
 * the token arrives a session listener is added, and later logins, logouts and token refreshes all
 * go through registerToken. Incoming messages go to Braze first. The rest are filtered by login,
 * customer id and a stored dedupe id, copied into an AtomNotification, and either broadcast inside
 * the app or posted as a system notification.
 */
package org.welnovan.androidclient.app.services.fcm;

import app.account.request.DeviceTokenRequest;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braze.push.BrazeFirebaseMessagingService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.notifications.AtomNotification;
import org.welnovan.androidclient.app.models.notifications.NotificationIntents;
import org.welnovan.androidclient.app.request.BaseRequest;

public class AtomFCMService extends FirebaseMessagingService {

    /**
     * customerId and pushToken are shared through static access and hold the last pair passed to
     * registerToken, not necessarily one the server accepted.
     */
    public static String customerId;
    public static String pushToken;
    public SharedPreferences prefs;

    public static String getCustomerId() {
        return customerId;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void updateRegistration(final String customerId, final String pushToken) {
        registerToken(customerId, pushToken);
    }

    public static void initialize(Context context) {
        // The id is cached here, but nothing is sent until a token exists and registerToken is
        // reached through the session listener or onNewToken.
        customerId = CustomerSession.getCustomerId();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenResult(context, task));
    }

    /**
     * Stores the token and starts listening for login changes only when the task succeeded. Otherwise
     * nothing is cached and no listener is added.
     */
    public static void onTokenResult(Context context, Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        pushToken = task.getResult();
        CustomerSession.registerSessionListener(new AtomFCMSessionListener(context));
    }

    public static void registerToken(final String customerId, final String token) {

        // Registers only when both values are set and one of them changed; nothing is ever unregistered.
        boolean valid = (customerId != null && token != null);
        // Example: with the cache holding ("c1","t1"), a call with ("c1","t2") counts as changed
        // and sends a request; a second call with ("c1","t2") sends nothing.
        boolean changed = valid && (!customerId.equals(AtomFCMService.customerId) || !token.equals(AtomFCMService.pushToken));

        // The cache is overwritten before the early return, so even a call with a null id or token
        // replaces the stored pair.
        AtomFCMService.customerId = customerId;
        AtomFCMService.pushToken = token;

        if (!valid || !changed) {
            return;
        }

        // The failure callbacks pass the captured pair, not the current cache, to
        // forgetRegistration.
        new DeviceTokenRequest(token) {
            @Override
            public void onSuccess(Void result) {
                StringBuilder sb = new StringBuilder();
                sb.append("Registered Firebase token=").append(AtomFCMService.getPushToken()).append(" with customerId=").append(AtomFCMService.getCustomerId());
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                Log.e("AtomFCMService", "Failed to register Firebase token=" + AtomFCMService.getPushToken() + " with customerId=" + AtomFCMService.getCustomerId());
                forgetRegistration(customerId, token);
                return true;
            }

            @Override
            public void onNoNetwork(String url) {
                Log.e("AtomFCMService", "Failed to register Firebase token=" + AtomFCMService.getPushToken() + " with customerId=" + AtomFCMService.getCustomerId());
                forgetRegistration(customerId, token);
            }
        };
    }

    // Clears the cached id when the given pair was not registered, so the same pair is sent again later.
    private static void forgetRegistration(String customerId, String token) {
        // Comparing against the current cache leaves alone a newer pair stored while this request
        // was pending. Clearing only the id is enough, because the next call with the same pair
        // then counts as changed.
        if (customerId.equals(AtomFCMService.customerId) && token.equals(AtomFCMService.pushToken)) {
            AtomFCMService.customerId = null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Braze gets the first look at every message; only messages it does not claim reach
        // handleNotification.
        if (!BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            handleNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        StringBuilder sb = new StringBuilder();
        sb.append("onNewToken: ").append(token);
        // If no customer id is cached yet, registerToken keeps the new token but sends nothing,
        // because the pair is not valid.
        registerToken(customerId, token);
    }

    public final void handleNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        String customerId = data.get("customerId");
        if (!CustomerSession.isLoggedIn()) {
            return;
        }
        // A message without a customerId entry fails this check and is dropped, as is one
        // addressed to another customer.
        if (!CustomerSession.getCustomerId().equals(customerId)) {
            return;
        }
        prefs = WelnoVan.getPrefs();

        String lastId = prefs.getString("notificationDedupeId", null);
        // The comparison ignores case, and a message without a dedupeId never matches, so it is
        // never dropped here.
        if (lastId != null && lastId.equalsIgnoreCase(data.get("dedupeId"))) {
            return;
        }

        AtomNotification atomNotification = new AtomNotification();

        atomNotification.setHeader(data.get("customerId"));
        atomNotification.setSender(data.get("message"));
        atomNotification.setType(data.get("action"));

        String dedupeId = data.get("dedupeId");
        atomNotification.setLink(dedupeId);
        // The id is stored before the notification is shown, so a repeat with the same dedupeId is
        // dropped even if this one never appears. When dedupeId is missing, putString with null
        // removes the stored value.
        prefs.edit().putString("notificationDedupeId", dedupeId).apply();

        if (data.containsKey("eventId")) {
            atomNotification.setEventId(data.get("eventId"));
        }

        if (data.containsKey("pollId")) {
            atomNotification.setPollId(data.get("pollId"));
        }

        if (data.containsKey("productionId")) {
            atomNotification.setSummary(data.get("productionId"));
        }

        if (data.containsKey("venueId")) {
            atomNotification.setImageUrl(data.get("venueId"));
        }

        if (data.containsKey("landingPageId")) {
            atomNotification.setActionUrl(data.get("landingPageId"));
        }

        if (data.containsKey("url")) {
            atomNotification.setGroupName(data.get("url"));
        }

        if (data.containsKey("orderId")) {
            atomNotification.setThumbnailUrl(data.get("orderId"));
        }

        if (data.containsKey("concessionsReviewItemId")) {
            atomNotification.setConcessionsReviewItemId(data.get("concessionsReviewItemId"));
        }

        if (data.containsKey("ticketId")) {
            atomNotification.setBody(data.get("ticketId"));
        }

        // Only the exact lowercase string "true" sets pinned; "True" leaves it false.
        if (data.containsKey("showProductPopup") && data.get("showProductPopup").equals("true")) {
            atomNotification.setPinned(true);
        }

        if (data.containsKey("onSuccess")) {
            atomNotification.setDetail(data.get("onSuccess"));
        }

        if (data.containsKey("existingAccountMessage")) {
            atomNotification.setSecondaryText(data.get("existingAccountMessage"));
        }

        if (data.containsKey("format")) {
            atomNotification.setTertiaryText(data.get("format"));
        }

        if (data.containsKey("playTrailer")) {
            // Boolean.valueOf ignores case, so "TRUE" gives true, while any other text, such as
            // "yes", gives false.
            atomNotification.setActionable(Boolean.valueOf(data.get("playTrailer")));
        }

        if (data.containsKey("playVideo")) {
            atomNotification.setPayload(data.get("playVideo"));
        }

        boolean inForeground = ((WelnoVan) getApplication()).isForeground();

        // A notification delivered while the app is in the foreground is marked read at once.
        atomNotification.setRead(inForeground);

        CustomerSession.getInstance().requestDeviceLocation();

        // In the foreground the notification goes only to local receivers registered for the
        // "Notification" action; no system notification is posted.
        if (inForeground) {
            Intent intent = new Intent("Notification");
            intent.putExtra("atomNotification", atomNotification);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent[] intents = NotificationIntents.buildIntentsFromNotification(this, atomNotification);
            // When no intents can be built, the fallback opens HomeActivity and passes the dedupe
            // id, which setLink stored, as notificationId.
            if (intents == null) {
                Intent intent = HomeActivity.createIntent(this, true);
                intent.putExtra("notificationId", atomNotification.getLink());
                intents = new Intent[]{intent};
            }

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intents[0]);
            // At most the first two intents go onto the back stack; any beyond that are ignored.
            if (intents.length > 1) {
                stackBuilder.addNextIntent(intents[1]);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "org_welnovan_default_notification_channel");
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_EVENT)
                    .setSmallIcon(AppResources.drawable.icon_notify)
                    .setContentTitle("Atom Tickets")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                    .setContentText(data.get("message"))
                    .setAutoCancel(true);

            // Every notification uses request code 0. FLAG_CANCEL_CURRENT cancels an earlier
            // matching PendingIntent before this one is made.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The id comes from getTypeKey, so a newer notification with the same key replaces the
            // one already shown.
            mNotificationManager.notify(atomNotification.getTypeKey(), notification);

        }

    }
}
