/*
 * Drives a Lyft ride button on an event page. When DateHelper.isWithinLastDay accepts the event's
 * local showtime, it takes a client id and token from preferences or requests new ones. It then
 * builds an ApiConfig, checks standard ride types at the venue, and finally sets pickup and
 * dropoff and loads the button. Credentials pass between the token callbacks and setup through
 * fields guarded by one lock. They are cached in preferences together with an absolute expiry time
 * in milliseconds. The only entry point is loadCredentialsIfUpcoming, which runs fetchCredentials,
 * then setUpLyftButton, fetchRideTypes and configureButton in that order. Each visibility change
 * is applied to the view and reported to analytics when a page name is present.
 */
package org.welnovan.androidclient.app.viewhelpers

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Context.LOCATION_SERVICE
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.lyft.deeplink.RideTypeEnum
import com.lyft.lyftbutton.LyftButton
import com.lyft.lyftbutton.RideParams
import com.lyft.networking.ApiConfig
import com.lyft.networking.LyftApiFactory
import com.lyft.networking.apiObjects.CostEstimate
import com.lyft.networking.apiObjects.Eta
import com.lyft.networking.apiObjects.RideTypesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import request.LyftTokenRequest

import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.WelnoVan
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.request.BaseRequest

class LyftRideShareHelper {
    inner class LyftButtonController(private val context: Context?,
                                     val pageName: String?,
                                     private val eventSummary: EventSummary?,
                                     private val lyftButton: LyftButton?,
                                     private val buttonView: View?) {
        private lateinit var clientId: String
        private lateinit var clientToken: String
        private lateinit var apiConfig: ApiConfig
        /**
         * Stays -1 until a token response supplies the lifetime in seconds.
         */
        private var expiresInSeconds = -1
        private val lock = Any()
        private val clientIdKey = "lyftClientId"
        private val clientTokenKey = "lyftClientToken"
        private val tokenTtlKey = "lyftClientTokenTTL"

        /**
         * Does nothing when the event, its showtime or its local datetime is missing.
         */
        fun loadCredentialsIfUpcoming() {
            eventSummary?.showtime?.localShowDatetime?.let {
                if (DateHelper.isWithinLastDay(it)) {
                    fetchCredentials()
                }
            }
        }

        private fun fetchCredentials() {
            // Without preferences, no credentials are loaded and the button is never set up.
            val prefs = WelnoVan.getPrefs() ?: return
            var expiresAt = -1L
            synchronized(lock) {
                expiresAt = prefs.getLong(tokenTtlKey, -1)
                // Missing keys read as empty strings, which handleError later checks before
                // falling back to them.
                clientId = prefs.getString(clientIdKey, "").toString()
                clientToken = prefs.getString(clientTokenKey, "").toString()
            }

            // Request a new token when none is cached or the cached one has expired
            if (expiresAt == -1L || System.currentTimeMillis() >= expiresAt) {
                // Setup continues only from this request's onSuccess or handleError callbacks.
                object : LyftTokenRequest() {
                    override fun onSuccess(tokenResponse: LyftTokenRequest.TokenResponse?) {
                        tokenResponse?.let {
                            synchronized(lock) {
                                clientId = it.clientId
                                clientToken = it.accessToken
                                expiresInSeconds = it.expiresIn

                                prefs.edit()?.apply {
                                    putString(clientIdKey, clientId)
                                    putString(clientTokenKey, clientToken)
                                    // Stores an absolute expiry. For example, expiresIn 3600 gives
                                    // the current time plus 3,600,000 ms, which the check above
                                    // later compares against System.currentTimeMillis.
                                    putLong(tokenTtlKey, System.currentTimeMillis() + (expiresInSeconds * 1000))
                                    apply()
                                }
                            }
                            // Runs outside the lock. A null token response stops setup here.
                            setUpLyftButton()
                        }
                    }

                    override fun handleError(error: BaseRequest.RequestError?): Boolean {
                        // On a failed refresh, setup falls back to the cached credentials read
                        // earlier, but only if a client id was cached.
                        if (clientId.isNotEmpty()) {
                            setUpLyftButton()
                        }
                        return super.handleError(error)
                    }
                }
            } else {
                setUpLyftButton()
            }
        }
        /**
         * The ApiConfig must be built first, because fetchRideTypes reads the lateinit apiConfig
         * and would throw if it were uninitialised.
         */
        private fun setUpLyftButton() {
            buildApiConfig()
            lyftButton?.setApiConfig(apiConfig)
            fetchRideTypes()
        }
        private fun buildApiConfig() {
            synchronized(lock) {
                // Reads both credentials under the same lock the token callback writes them under,
                // so the id and token come from one update.
                apiConfig = ApiConfig.Builder()
                    .setClientId(clientId)
                    .setClientToken(clientToken)
                    .build()
            }
        }
        private fun fetchRideTypes(){
            // A missing venue hides the button and ends setup.
            val endLat = eventSummary?.venue?.let { return@let it.latitude } ?: return setButtonVisibleState(false)
            // eventSummary is known to be non-null here because the previous line returned
            // otherwise.
            val endLng = eventSummary.venue?.let { return@let it.longitude } ?: return setButtonVisibleState(false)

            val lyftApi = LyftApiFactory(apiConfig).lyftApi
            // The result arrives asynchronously, so configureButton runs later from this callback.
            lyftApi.getRidetypes(endLat, endLng, RideTypeEnum.STANDARD.rideTypeKey).enqueue(object : Callback<RideTypesResponse> {
                override fun onResponse(call: Call<RideTypesResponse>, response: Response<RideTypesResponse>) {
                    // An HTTP error, a null body or an empty ride type list all hide the button.
                    if (response.isSuccessful && response.body()?.ride_types?.isNotEmpty() == true) {
                        configureButton()
                    } else {
                        setButtonVisibleState(false)
                    }
                }

                override fun onFailure(call: Call<RideTypesResponse>, t: Throwable) {
                    Log.e(pageName, "Lyft sdk getRidetypes failure callback.")
                    setButtonVisibleState(false)
                }
            })
        }
        private fun trackVisibility(pageName: String, visible: Boolean) {
            // Records the button state as "Visible" or "Hidden" under the label
            // LyftRideShareButtonVisibility.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit()
                .setPageName(pageName)
                .setAction("Event")
                .setLabel("LyftRideShareButtonVisibility")
                .setStringValue(if (visible) "Visible" else "Hidden").toMap())
        }
        private fun setButtonVisibleState(visible: Boolean) {
            // GONE also removes the view from layout, not just from sight.
            buttonView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
            pageName?.let { trackVisibility(it, visible) }
        }
        /**
         * Returns the most accurate last known location among the enabled providers, where a
         * smaller accuracy radius wins: with fixes of 50 m and 20 m, the 20 m one is chosen.
         * Returns null without a context, without fine location permission, or when no provider
         * has a fix.
         */
        private val pickupLocation: Location?
            private get() {
                var bestResult: Location? = null
                if (context != null && ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val lm = context.getSystemService(LOCATION_SERVICE) as LocationManager
                    val enabledProviders = lm.getProviders(true)
                    for (provider in enabledProviders) {
                        val providerLoc = lm.getLastKnownLocation(provider)
                        if (providerLoc != null) {
                            if (bestResult == null || providerLoc.accuracy < bestResult.accuracy) {
                                bestResult = providerLoc
                            }
                        }
                    }
                }
                return bestResult
            }
        private fun configureButton() {
            // Becomes true only once a result callback has been registered on an existing button,
            // which leaves the visibility decision to that callback.
            var configured = false
            val paramsBuilder = eventSummary?.venue?.let {
                return@let RideParams.Builder()
                    .setDropoffLocation(it.latitude, it.longitude)
            }
            if (context != null) {
                if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val pickupLocation = pickupLocation
                    if (pickupLocation != null && paramsBuilder != null) {
                        paramsBuilder.setPickupLocation(pickupLocation.latitude, pickupLocation.longitude)
                        lyftButton?.setResultLoadedCallback(object : LyftButton.ResultLoadedCallback {
                            override fun onSuccess(eta: Eta?) {}
                            // Hides the button only when both the minimum and maximum estimates
                            // are exactly 0. A null estimate or any non-zero bound shows it.
                            override fun onSuccess(costEstimate: CostEstimate?) {
                                costEstimate?.let{
                                    val minCostCentsEstimated = it.estimated_cost_cents_min
                                    val maxCostCentsEstimated = it.estimated_cost_cents_max
                                    if ((minCostCentsEstimated != null && minCostCentsEstimated == 0)
                                        && (maxCostCentsEstimated != null && maxCostCentsEstimated == 0)) {
                                        setButtonVisibleState(false)
                                        return
                                    }
                                }
                                setButtonVisibleState(true)
                            }

                            // Only logs the failure, so visibility stays whatever it was before.
                            override fun onFailure(t: Throwable?) {
                                Log.e(pageName, "Lyft button failure callback.")
                            }
                        })
                        if (lyftButton != null) {
                            configured = true
                        }
                    }
                }
                // Without a registered callback, the button is shown at once.
                if (!configured) {
                    setButtonVisibleState(true)
                }
            } else {
                // With no context there is no permission check or pickup, and the button is shown.
                setButtonVisibleState(true)
            }
            // Dropoff and ride type are applied even when no pickup was found. Without a venue, no
            // ride params are set.
            paramsBuilder?.setRideTypeEnum(RideTypeEnum.STANDARD)
            paramsBuilder?.build()?.let { lyftButton?.setRideParams(it) }
            // The button is loaded only when it is attached to a window.
            if (lyftButton?.isAttachedToWindow == true) {
                lyftButton?.load()
            }
        }
    }
}
