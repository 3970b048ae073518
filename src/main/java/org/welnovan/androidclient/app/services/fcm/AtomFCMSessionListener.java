/*
 * Listens for session changes once a push token exists, and on login and logout passes the
 * session's current customer id and the cached token to AtomFCMService.updateRegistration. On
 * logout it also cancels every notification the app has posted.
 */
package org.welnovan.androidclient.app.services.fcm;

import android.app.NotificationManager;
import android.content.Context;

import org.welnovan.androidclient.app.models.customer.CustomerSession;

class AtomFCMSessionListener implements CustomerSession.SessionListener {

    private final Context context;

    AtomFCMSessionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLoggedIn() {
        AtomFCMService.updateRegistration(CustomerSession.getCustomerId(), AtomFCMService.getPushToken());
    }

    @Override
    public void onLoggedOut() {
        // If the session reports a null id here, registerToken only updates its cache and sends
        // nothing.
        AtomFCMService.updateRegistration(CustomerSession.getCustomerId(), AtomFCMService.getPushToken());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
