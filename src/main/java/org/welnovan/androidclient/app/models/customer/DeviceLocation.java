package org.welnovan.androidclient.app.models.customer;


import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import location.suggestions.LocationSuggestionRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Fetches and manages the device location.
 * <p>
 * Usage:
 * <ol>
 * <li>Initialize the instance: {@link #initialize(Context)}</li>
 * <li>Listen for changes: {@link #addListener(DeviceLocationListener)}</li>
 * <li>Pull the current state: {@link #getState()}, {@link #getPlace()}</li>
 * <li>Request a location update: {@link #useCurrentLocation()} or {@link #checkLocationSettings()}</li>
 * </ol>
 * <p>
 * On startup the saved place is restored from the preferences; if there is none, a default place is used and saved.
 * While location updates are being requested, further calls to {@link #checkLocationSettings()} are ignored.
 */
public class DeviceLocation {
    /**
     * Callback for location updates.
     *
     */
    public interface DeviceLocationListener {
        /**
         * Called on a successful location update.
         */
        void onPlaceChanged(Place place);
        /**
         * Called when location updates are interrupted for a specific reason.
         */
        void onLocationStateChanged(LocationState state);
    }

    /**
     * Enumeration of location states.
     *
     */
    public enum LocationState {
        /** Unknown state - usually before initialization **/
        UNKNOWN,
        /** A location request has been made; awaiting the result **/
        REQUESTED,
        /** We have a place that either came from a location request or was loaded from the preferences **/
        AVAILABLE,
        /** Timed out waiting for a location update; we did not receive a result in time **/
        TIMED_OUT,
        /** The location request failed and the failure is not resolvable **/
        UNAVAILABLE,
        /** We don't have permission yet **/
        NO_PERMISSION,
        /** We don't have permission and the user has tapped the "don't ask again" checkbox on the Android permission screen **/
        NO_PERMISSION_DONT_ASK_AGAIN,
        /** Location services are not available, e.g. no GPS, or WiFi location services are turned off **/
        NO_LOC_SERVICES;

        /**
         * Returns all states.
         */
        public static LocationState[] getAllStates() {
            // Lists every state in declaration order; add new constants here as well as above.
            return new LocationState[] {
                    UNKNOWN,
                    REQUESTED,
                    AVAILABLE,
                    TIMED_OUT,
                    UNAVAILABLE,
                    NO_PERMISSION,
                    NO_PERMISSION_DONT_ASK_AGAIN,
                    NO_LOC_SERVICES
            };
        }
    }

    /**
     * Singleton instance.
     *
     */
    public static DeviceLocation instance;

    /**
     * Initialize the singleton instance.
     *
     */
    public static void initialize(Context context) {
        // The first call wins: later calls keep the existing instance and ignore their context.
        if (instance == null) {
            instance = new DeviceLocation(context);
        }
    }

    /**
     * Returns the singleton instance.
     *
     * Must first call {@link #initialize(Context)}.
     *
     * @return The instance
     */
    public static DeviceLocation getInstance() {
        // Null until initialize(Context) has run.
        return instance;
    }

    /**
     * Returns whether location services are enabled.
     *
     * @return {@code true} if location services are enabled
     */
    public boolean isLocationEnabled() {
        try {
            // A device without this setting is treated as having location off.
            final int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
        catch (Settings.SettingNotFoundException exception) {
            return false;
        }
    }

    /**
     * Registered location update callbacks.
     *
     * Removing the last listener stops location updates.
     *
     */
    public Set listeners = new HashSet<>();

    /**
     * After the constructor, place is never null and state starts as AVAILABLE.
     */
    public Context context;
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            // This callback only reports the availability flag, as 1 or 0; it changes neither
            // state nor place.
            final boolean servicesEnabled = locationAvailability.isLocationAvailable();

            AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                            .putStringValue("event", "LocationSettings")
                            .putIntValue("servicesEnabled", servicesEnabled ? 1 : 0)
                    .toMap()
            );
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }

            // Keeps the fix with the largest elapsed-realtime stamp, the newest one; on a tie the
            // earlier entry stays. An empty batch leaves bestResult null, which handleLocation
            // ignores.
            Location bestResult = null;
            for (Location location : locationResult.getLocations()) {
                if (null == bestResult) {
                    bestResult = location;
                }
                if (location.getElapsedRealtimeNanos() > bestResult.getElapsedRealtimeNanos()) {
                    bestResult = location;
                }
            }
            handleLocation(bestResult);
        }
    };

    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public GeofencingClient geofencingClient;

    // the active location, either obtained from the user's last location request or loaded from the preferences
    public Place place;

    public LocationState state = LocationState.UNKNOWN;

    public SharedPreferences preferences;
    /**
     * True only between requestLocationUpdates and stopLocationUpdates; while set,
     * checkLocationSettings does nothing.
     */
    public boolean requesting;

    public Handler handler;

    public Runnable timeoutRunnable;

    /**
     * Returns {@code true} if the app has permission to access device location.
     *
     * @return {@code true} if OK, otherwise {@code false}
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clears the place saved in the legacy app preferences.
     */
    public static void clearSavedPlace() {
        // These keys must match the ones read in loadSavedPlace.
        WelnoVan.getPrefs().edit()
                .remove("placeId")
                .remove("description")
                .remove("shortDescription")
                .remove("lat")
                .remove("lon")
                .remove("country")
                .remove("region")
                .remove("city")
                .remove("postalCode")
                .apply();
    }

    public static Place loadSavedPlace() {
        final SharedPreferences prefs = WelnoVan.getPrefs();
        final String placeId = prefs.getString("placeId", null);

        // The legacy entry counts as present only when placeId is stored; the other keys may be
        // missing and read as null.
        if (placeId == null) {
            return null;
        }

        final Place place = new Place();
        place.setPlaceId(placeId);
        place.setDescription(prefs.getString("description", null));
        place.setName(prefs.getString("shortDescription", null));
        place.setLatitude(prefs.getString("lat", null));
        place.setLongitude(prefs.getString("lon", null));
        place.setCountry(prefs.getString("country", null));
        place.setState(prefs.getString("region", null));
        place.setCity(prefs.getString("city", null));
        place.setPostalCode(prefs.getString("postalCode", null));
        // An updated time of 0 makes the restored place never pass isRecent.
        place.setUpdatedTime(0);

        return place;
    }

    // the default place
    public static Place defaultPlace() {
        final Place defaultPlace = new Place();
        defaultPlace.setPlaceId("default_location");
        defaultPlace.setDescription("Hollywood, Los Angeles, CA, USA");
        defaultPlace.setName("Hollywood");

        defaultPlace.setLatitude("34.0928092");
        defaultPlace.setLongitude("-118.3286614");

        defaultPlace.setCountry("USA");
        defaultPlace.setState("CA");
        defaultPlace.setCity("Los Angeles");

        return defaultPlace;
    }

    /**
     * Relays a fix into handleLocation; a null location is ignored there.
     */
    public static void forwardLocation(DeviceLocation deviceLocation, Location location) {
        deviceLocation.handleLocation(location);
    }

    public DeviceLocation(Context context) {
        this.context = context;
        // CustomerSession must already be initialized, because savePlace and the restore branch
        // both call it.
        this.preferences = getPreferences(context);
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);

        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(20000);
        this.locationRequest.setFastestInterval(1000);
        this.locationRequest.setPriority(102);
        this.geofencingClient = LocationServices.getGeofencingClient(context);
        this.handler = new Handler();
        this.timeoutRunnable = () -> onLocationTimeout();

        // With no saved place, the default is saved at once, so the next start restores it from
        // the new storage.
        place = restoreSavedPlace();
        if (place == null) {
            // set the default place
            place = defaultPlace();
            savePlace(place);
        } else {
            // saved place was loaded
            CustomerSession.getInstance().resetEventCheck();
        }

        // State is AVAILABLE even for the default place; no location has been requested yet.
        this.state = LocationState.AVAILABLE;

        final Place trackingPlace;
        // A current-location place carries no description, so the browse-city dimension is cleared
        // instead.
        if(place.isCurrentLocation()) {
            trackingPlace = null;
        } else {
            trackingPlace = place;
        }
        trackBrowseCity(trackingPlace);
    }

    /**
     * Success and failure differ only in the regionMonitoringSupported value sent.
     */
    public static void onGeofenceStopped(Void v) {
        AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                .putStringValue("event", "Geofence")
                .putStringValue("reason", "Stop")
                .putStringValue("regionMonitoringSupported", "true")
                .toMap()
        );
    }

    public static void onGeofenceStopFailed(Exception e) {
        AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                .putStringValue("event", "Geofence")
                .putStringValue("reason", "Stop")
                .putStringValue("regionMonitoringSupported", "false")
                .toMap());
    }

    /**
     * Set the current place.
     *
     * Saves the place in a local variable, persists it and notifies the listeners.
     *
     * @param place The new location
     */
    public void setPlace(Place place) {
        // The place must not be null: savePlace and the getters below dereference it. State is
        // left unchanged, so listeners get onPlaceChanged only when state is already AVAILABLE.
        this.place = place;
        savePlace(place);

        AtomAnalytics.setLoginState(this.place.getLatitude());
        AtomAnalytics.setPromoCode(this.place.getLongitude());

        trackBrowseCity(this.place);
        notifyListeners();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DeviceLocation", Context.MODE_PRIVATE);
    }

    public final void savePlace(Place place) {
        CustomerSession.getInstance().resetEventCheck();
        final SharedPreferences.Editor prefs = preferences.edit();
        prefs.putString("savedPlace", place.toPipeString()).apply();
    }

    /**
     * Saves a copy of the places history
     * @param placesHistory The places to save
     */
    public void savePlacesHistory(List<Place> placesHistory) {
        // Stored as a set, so entries with the same pipe string collapse into one and the list
        // order is not kept. An empty list stores an empty set.
        final Set<String> placesStringSet = new ArraySet<>();
        for(Place place : placesHistory) {
            placesStringSet.add(place.toPipeString());
        }

        final SharedPreferences.Editor prefs = preferences.edit();

        prefs.putStringSet("placesHistory", placesStringSet).apply();
    }

    /**
     * Returns the current Place.
     *
     * @return The place
     */
    public Place getPlace() {
        return place;
    }

    /**
     * Returns the latitude of the current place as a string.
     *
     * @return The latitude
     */
    public String getLatitude() {
        return place.getLatitude();
    }

    /**
     * Returns the longitude of the current place as a string.
     *
     * @return The longitude
     */
    public String getLongitude() {
        return place.getLongitude();
    }

    /**
     * Returns the current state.
     *
     * @return The state
     */
    public LocationState getState() {
        return state;
    }

    /**
     * A null place clears the browse-city dimension.
     */
    public final void trackBrowseCity(Place place) {
        if(place != null) {
            AtomAnalytics.setTrackerDimension("browseCity", place.getDescription());
        } else {
            AtomAnalytics.setTrackerDimension("browseCity", null);
        }
    }

    /**
     * Returns a copy of the places history
     * @return A list of places from earlier in the history
     */
    public List<Place> getPlacesHistory() {
        final List<Place> placesHistoryList = new ArrayList<>();

        // Order follows the stored set, not the order passed to savePlacesHistory; nothing stored
        // gives an empty list.
        final Set<String> placesHistorySet = preferences.getStringSet("placesHistory", new ArraySet<>());

        for(String placeString : placesHistorySet) {
            placesHistoryList.add(new Place(placeString));
        }

        return placesHistoryList;
    }

    /**
     * Returns the place saved by an earlier run.
     *
     * A place found in the legacy preferences is returned and removed from there.
     */
    public final Place restoreSavedPlace() {
        // Load it from the legacy preferences if possible
        Place place = loadSavedPlace();

        // The legacy keys are cleared right after reading, so they are read at most once.
        if (place != null) {
            clearSavedPlace();
            return place;
        }

        // Load it from the new storage place
        final String placeString = preferences.getString("savedPlace", null);
        if (placeString != null) {
            return new Place(placeString);
        }

        return null;
    }

    /**
     * Starts receiving location updates, with a timeout for the first result.
     *
     * Called once the location settings check has succeeded.
     */
    public final void requestLocationUpdates(LocationSettingsResponse locationSettingsResult) {

        // Only coarse location permission is checked here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            state = LocationState.REQUESTED;
            // The timeout is armed before the requests start, so a fix from either source can
            // cancel it. If no recent fix arrives within 10000 ms, 10 seconds, onLocationTimeout
            // runs.
            requesting = true;
            handler.postDelayed(timeoutRunnable, 10000);

             // The last known fix may be stale; handleLocation drops it unless it is recent.
             locationClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        handleLocation(location);
                    });


            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } else {
            setState(LocationState.NO_PERMISSION);
        }
    }

    /**
     * Check if location settings are valid & determine whether or not we can request location information
     */
    public void checkLocationSettings() {
        // Prevents a second callback registration and a second pending timeout while one request
        // is active.
        if (requesting) { // already requesting location updates
            return;
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());

        result.addOnSuccessListener(locationSettingsResponse -> {
            requestLocationUpdates(locationSettingsResponse);
        });

        result.addOnFailureListener(e -> {
            onSettingsFailure(e);
        });
    }

    public final void onSettingsFailure(Exception exception) {
        LocationState failureState;
        // A resolvable failure means the user could change location settings; any other failure is
        // final.
        if (exception instanceof ResolvableApiException) {
            failureState = LocationState.NO_LOC_SERVICES;
        } else {
            failureState = LocationState.UNAVAILABLE;
        }

        setState(failureState);
    }

    /**
     * Stop receiving automatic location updates.
     */
    public void stopLocationUpdates() {
        // Safe to call repeatedly; only the first call after a request does the cleanup.
        if (!requesting) {
            return;
        }
        requesting = false;
        // Clears a pending timeout so it cannot fire after updates are stopped.
        handler.removeCallbacks(timeoutRunnable);

        locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Use the current location (if any) to set the search place.
     */
    public void useCurrentLocation() {
        // Zeroing the updated time makes the current place fail isRecent, so the next fix replaces
        // it even if it is close by.
        place.setPlaceId("current_location");
        place.setUpdatedTime(0);
        requestLastKnownLocation();
    }

    public void requestLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Unlike requestLocationUpdates, no timeout is armed and requesting stays false. If no
            // last location exists, state stays REQUESTED and listeners are not told.
            state = LocationState.REQUESTED;

            locationClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        handleLocation(location);
                    });
        } else {
            Log.e("DeviceLocation", "Can't request last known location: no permission");
            // Set directly rather than through setState, so no analytics event is sent.
            state = LocationState.NO_PERMISSION;
            notifyListeners();
        }
    }

    public void addGeofence(String inStoreName) {
        List<String> geofenceList = new ArrayList<String>();
        geofenceList.add(inStoreName);
        // Removes any geofence registered under inStoreName; the outcome is only reported to
        // analytics.
        geofencingClient.removeGeofences(geofenceList)
                .addOnSuccessListener(DeviceLocation::onGeofenceStopped)
                .addOnFailureListener(DeviceLocation::onGeofenceStopFailed);
    }

    public final void handleLocation(Location location) {
        if (location == null) {
            return;
        }

        final Place place = new Place();
        place.setPlaceId("current_location");
        place.setLatitude(Double.toString(location.getLatitude()));
        place.setLongitude(Double.toString(location.getLongitude()));
        place.setUpdatedTime(location.getTime());
        place.setName(WelnoVan.getAppContext().getString(AppResources.string.currentLocation));



        // Checked before the timeout is cancelled, so a stale fix does not stop the timeout from
        // firing.
        if (!isRecent(place)) {
            // ignore old locations
            return;
        }

        // cancel the timeout because we got a location.  The location-request continues, though.
        handler.removeCallbacks(timeoutRunnable);

        // A nearby fix is ignored only while the current place is itself recent. For example, a
        // fix 500 away from a place updated two minutes ago is dropped; the same fix after
        // useCurrentLocation is kept.
        if (isRecent(this.place) && isNearCurrentPlace(place)) {
            // the new location is close to the current one: keep the current place
            String.format("New location is within %.0fm of current location - ignoring", place.distanceTo(this.place));
            return;
        }

        new StringBuilder().append("Received new location: ").append(location);

        this.place = place;
        savePlace(this.place);

        this.state = LocationState.AVAILABLE;
        notifyListeners();

        // A current-location place has no description, so the browse-city dimension is cleared.
        trackBrowseCity(null);

        AtomAnalytics.setLoginState(Double.toString(location.getLatitude()));
        AtomAnalytics.setPromoCode(Double.toString(location.getLongitude()));

        new LocationSuggestionRequest() {
            @Override
            public void onSuccess(Place place) {
                if(place != null) {
                    if(place.getState() != null) {
                        AtomAnalytics.setStoreKey(place.getState());
                    }
                    if(place.getPostalCode() != null) {
                        AtomAnalytics.setVenueId(place.getPostalCode());
                    }
                    if(place.getCountry() != null) {
                        AtomAnalytics.setSessionId(place.getCountry());
                    }
                    if(!TextUtils.isEmpty(place.getDescription())) {
                        AtomAnalytics.setCustomerId(place.getDescription());
                    }
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setAction("Error")
                            .setLabel("AtomPlacesDetails")
                            .setStringValue("Empty")
                            .toMap());

                    // If the suggestion lookup returns nothing, the device geocoder supplies the
                    // analytics fields instead.
                    new ReverseGeocodeTask(location.getLatitude(), location.getLongitude()).execute();
                }
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                        .setAction("Error")
                        .setLabel("AtomPlacesDetails")
                        .setStringValue(error.getCode())
                        .putStringValue("value2", error.getDescription())
                        .toMap());
                // Errors fall back to the device geocoder as well; returning true marks the error
                // as handled.
                new ReverseGeocodeTask(location.getLatitude(), location.getLongitude()).execute();

                return true;
            }
        };
    }

    public static boolean isRecent(Place place) {
        // 300000 ms is five minutes: a fix stamped four minutes ago is recent, one stamped six
        // minutes ago is not.
        return (System.currentTimeMillis() - place.getUpdatedTime()) < 300000;
    }

    // a recent current location, or a place that is usable without a location fix
    public static boolean isPlaceValid(Place place) {
        // && binds tighter than ||: a current location must also be recent, while a default or
        // selected place is valid at any age.
        return place.isCurrentLocation() && isRecent(place) || place.isDefaultLocation() || place.isSpecificPlace();
    }

    public boolean isNearCurrentPlace(Place place) {
        // The threshold is 1000 in the units Place.distanceTo returns; the place must not be null.
        return place.distanceTo(this.place) < 1000;
    }

    public boolean isNearby(Place loc1, Place loc2) {
        // Returns false when either place is null instead of throwing.
        return (loc1 != null && loc2 != null) && loc1.distanceTo(loc2) < 1000;
    }

    public final void notifyListeners() {
        // Listeners receive the place only in the AVAILABLE state; every other state goes to
        // onLocationStateChanged.
        final boolean backgroundRefresh = state == LocationState.AVAILABLE;

        AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                .putStringValue("event", "LocationUpdate")
                .putStringValue("backgroundRefreshStatus", backgroundRefresh ? "true" : "false")
                .toMap());

        // Listeners must not call addListener or removeListener from these callbacks: the set is
        // iterated directly, and changing a HashSet while iterating it throws
        // ConcurrentModificationException.
        for (DeviceLocation.DeviceLocationListener listener : (Set<DeviceLocationListener>) listeners) {
            if (backgroundRefresh) {
                listener.onPlaceChanged(place);
            } else {
                listener.onLocationStateChanged(state);
            }
        }
    }

    public final void setState(LocationState state) {
        this.state = state;
        switch (state) {
            case NO_LOC_SERVICES: // resolvable
                Log.w("DeviceLocation", "Location request failure - location services off");
                notifyListeners();
                break;
            case UNAVAILABLE: // not resolvable
                Log.w("DeviceLocation", "Location request failure - not resolvable");
                notifyListeners();
                break;
            default:
                AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                        .putStringValue("event", "LocationUpdate")
                        .putStringValue("authorization", "NotGranted")
                        .toMap());
                notifyListeners();
        }
    }

    public final void onLocationTimeout() {
        Log.w("DeviceLocation", "Timeout while waiting for location data");
        AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                .putStringValue("event", "LocationUpdate")
                .putStringValue("error", "Timeout")
                .toMap());
        // State is set before notifying so listeners see TIMED_OUT; stopping afterwards resets
        // requesting so a later checkLocationSettings can start again.
        state = LocationState.TIMED_OUT;
        notifyListeners();
        stopLocationUpdates();
    }

    /**
     * Add a location update callback.
     *
     * It should be removed with {@link #removeListener(DeviceLocationListener)} when appropriate.
     *
     * @param listener The callback to use
     */
    public void addListener(DeviceLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a location update callback.
     *
     * @param listener The callback to remove
     */
    public void removeListener(DeviceLocationListener listener) {
        listeners.remove(listener);
        // Removing the last listener ends an active request, so no updates continue with nobody to
        // receive them.
        if (listeners.isEmpty() && requesting) {
            stopLocationUpdates();
        }
    }

    public static class ReverseGeocodeTask extends AsyncTask<Void, Void, List<Address>> {
        public double latitude;
        public double longitude;

        public ReverseGeocodeTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            new StringBuilder().append("Starting GeoDecodeTask: lat=").append(latitude).append(", lon=").append(longitude);
        }

        @Override
        public List<Address> doInBackground(Void... notUsed) {
            try {
                if (Geocoder.isPresent()) {
                    Geocoder coder = new Geocoder(WelnoVan.getAppContext());
                    // Asks for at most one address; with no Geocoder on the device the task
                    // returns null.
                    return coder.getFromLocation(latitude, longitude, 1);
                }
            } catch (IOException | IllegalArgumentException exception) {
                AtomAnalytics.getTracker("DeviceLocation_prod").dispatch(new AnalyticsEvents.EventHit()
                        .putStringValue("event", "DecodeTask")
                        .putStringValue("error", "GeoDecodeException")
                        .putStringValue("reason", exception.getMessage())
                        .toMap());
                Log.e("DeviceLocation", "Failed to get location", exception);
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Address> result) {
            // A null or empty result leaves the analytics fields untouched.
            if (result != null && !result.isEmpty()) {
                final Address device = result.get(0);
                // Builds "Locality, AdminArea PostalCode", e.g. Town, Region and 12345 give "Town,
                // Region 12345". A missing locality leaves the text starting with ", ".
                final StringBuilder builder = new StringBuilder();
                if (device.getLocality() != null) {
                    builder.append(device.getLocality());
                }
                if (device.getAdminArea() != null) {
                    builder.append(", ").append(device.getAdminArea());
                    AtomAnalytics.setStoreKey(device.getAdminArea());
                }
                if (device.getPostalCode() != null) {
                    builder.append(" ").append(device.getPostalCode());
                    AtomAnalytics.setVenueId(device.getPostalCode());
                }
                if (device.getCountryCode() != null) {
                    AtomAnalytics.setSessionId(device.getCountryCode());
                }
                String simpleAddress = builder.toString();
                if(!TextUtils.isEmpty(simpleAddress)) {
                    AtomAnalytics.setCustomerId(simpleAddress);
                }
            }

        }
    }
}
