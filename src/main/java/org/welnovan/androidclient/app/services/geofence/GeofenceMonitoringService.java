/*
 * Handles geofencing intents on the IntentService worker thread. Errors and transitions other than
 * entering are only logged and reported to analytics, while each geofence the device entered is
 * passed to notifyEntered by its request id. notifyEntered asks a MonitoringRequest whether
 * monitoring is enabled for that venue. It adds a geofence through DeviceLocation only when
 * monitoring is enabled and a DeviceLocation instance exists, and reports the outcome to
 * analytics.
 */
package org.welnovan.androidclient.app.services.geofence;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import request.MonitoringRequest;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;

public class GeofenceMonitoringService extends IntentService {

    public static String TAG = "GeofenceMonService";

    /**
     * The no-argument constructor lets the system create the service; the TAG passed up names the
     * worker thread.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public GeofenceMonitoringService() {
        super(TAG);
    }

    public final void notifyEntered(String venueId) {

        // Stays false when fetchRegions returns null, so a failed lookup adds no geofence and is
        // reported as "false".
        boolean monitoringSupported = false;

        MonitoringRequest request = new MonitoringRequest(venueId);

        MonitoringRequest.MonitoringState state = request.fetchRegions();

        if (state != null) {
            monitoringSupported = state.getMonitoringEnabled();
        }

        if (monitoringSupported && DeviceLocation.getInstance() != null) {
            DeviceLocation.getInstance().addGeofence(venueId);
        }

        AtomAnalytics.getTracker("DeviceLocation_prod")
                .dispatch(new AnalyticsEvents.HitBuilder()
                        .putStringValue("event", "Geofence")
                        .putStringValue("reason", "NotifyEntered")
                        .putStringValue("regionMonitoringSupported", monitoringSupported ? "true" : "false")
                        .toMap());
    }

    @Override
    public void onHandleIntent(Intent intent) {

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        // A null event is reported with reason 0, otherwise with the event's own error code.
        if (event == null || event.hasError()) {

            AtomAnalytics.getTracker("DeviceLocation_prod")
                    .dispatch(new AnalyticsEvents.HitBuilder()
                            .putStringValue("event", "Geofence")
                            .putStringValue("error", "GeofenceException")
                            .putIntValue("reason", event == null ? 0 : event.getErrorCode())
                            .toMap());
            Log.e(TAG, "Geofence monitoring error: " + (event == null ? 0 : event.getErrorCode()));
            return;
        }

        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {

            List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

            // Each triggering geofence gets its own lookup, possible geofence and analytics hit,
            // one after another on this thread.
            for (Geofence geofence : triggeringGeofences) {
                notifyEntered(geofence.getRequestId());
            }
        } else {
            // Exit, dwell and any other transition are reported with reason "Transition" and
            // otherwise ignored.
            AtomAnalytics.getTracker("DeviceLocation_prod")
                    .dispatch(new AnalyticsEvents.HitBuilder()
                            .putStringValue("event", "Geofence")
                            .putStringValue("error", "GeofenceException")
                            .putStringValue("reason", "Transition")
                            .toMap());
            Log.e(TAG, "Error in geofence transition");
        }

    }

}
