/*
 * Binds a Venue to a header that shows its name, distance, address, favourite toggle, concessions
 * link and promotions. For unsupported venues it also shows a nearby-theaters button and a request
 * prompt. setModelData is the entry point: it stores the venue, registers this view as a
 * java.util.Observer of it and wires the click listeners, so the other methods expect it to have
 * run first. Favourite toggles go through FavoriteWatchlistHelper, and the observer callback
 * refreshes the favourite label and shows a toast. The address opens a map app through a geo URI.
 */
package org.welnovan.androidclient.app.views.venue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.VenueDetailsHeaderBinding
import java.util.Observable
import java.util.Observer
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity
import org.welnovan.androidclient.app.activities.common.ConcessionsInfoSheet
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.Venue
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.promotions.Promotion
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner

class VenueDetailsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
)
    : RelativeLayout(context, attrs, defStyleAttr), Observer, LifecycleObserver {

    private lateinit var venue: Venue

    /**
     * The binding is inflated during construction and attached to this layout, so its views exist
     * before any method runs.
     */
    private val binding = VenueDetailsHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        @JvmName("_onFavoriteButtonClicked")
        @JvmStatic
        private fun VenueDetailsHeaderView.onFavoriteButtonClicked(view: View?) {
            toggleFavorite()
        }

        @JvmName("_onOrderConcessionsClicked")
        @JvmStatic
        private fun VenueDetailsHeaderView.onOrderConcessionsClicked(venue: Venue, view: View?) {
            AtomAnalytics
                .getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setClickLabel("OrderConcessionsInfo")
                        .setEntityName(venue.name)
                        .setEntityId(venue.venueId)
                        .setVenueName(venue.name)
                        .setVenueId(venue.venueId)
                        .toMap()
                )

            ConcessionsInfoSheet.show(context)
        }

        @JvmName("_onMapButtonClicked")
        @JvmStatic
        private fun VenueDetailsHeaderView.onMapButtonClicked(view: View?) {
            showMap()
        }

        @JvmName("_onNearbyTheatersClicked")
        @JvmStatic
        private fun VenueDetailsHeaderView.onNearbyTheatersClicked(venue: Venue, view: View?) {
            AtomAnalytics
                .getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setClickLabel("ViewNearbyTheaters")
                        .setEntityName(venue.name)
                        .setEntityId(venue.venueId)
                        .setVenueName(venue.name)
                        .setVenueId(venue.venueId)
                        .toMap()
                )

            // Finishing the hosting activity after starting the nearby theaters screen removes the
            // venue screen from the back stack.
            NearbyTheatersActivity.startClearTop(context)
            (context as Activity).finish()
        }
    }

    /**
     * Builds geo:lat,lng?q=name,address, encoding everything except spaces and commas, then turns
     * the spaces into plus signs. For the name "Main Cinema" and the address "1 High St", the
     * query becomes q=Main+Cinema,1+High+St. If no app resolves the intent, nothing happens.
     */
    fun showMap() {
        AtomAnalytics
            .getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("ShowMap")
                    .toMap()
            )

        // Create a Uri from an intent string. Use the result to create an Intent.
        val uri = Uri.parse(
            "geo:${venue.latitude},${venue.longitude}?q=${Uri.encode("${venue.name},${venue.address}", " ,")}".replace(" ", "+")
        )

        // Create an Intent from uri. This will show the location on the map.
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)

        // Verify it resolves
        if (mapIntent.resolveActivity(context.packageManager) != null) {
            // Attempt to start an activity that can handle the Intent
            try {
                context.startActivity(mapIntent)
            } catch (e: Exception) {
                // A failure to start the map app is recorded to Crashlytics and not rethrown.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun setBannerVisible(visible: Boolean) {
        binding.theaterDetailsLabel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun toggleFavorite() {
        // Returns silently when setModelData has not yet supplied a venue.
        if (!::venue.isInitialized) {
            return
        }

        // Signed-out users are sent to sign-in instead of toggling the favourite.
        if (CustomerSession.isLoggedIn()) {
            FavoriteWatchlistHelper.toggleFavoriteVenue(venue)
        } else {
            SignInActivity.startWithAmazon(context as Activity, true, 0)
        }
    }

    fun updateFavoriteState() {
        // Reads the lateinit venue without a check, so calling this before setModelData throws.
        // The label's activated state and its accessibility text both follow the same isFavorite
        // value.
        val isFavorite = FavoriteWatchlistHelper.isFavoriteVenue(venue)
        binding.favoriteLabel.isActivated = isFavorite
        binding.favoriteLabel.contentDescription = if (isFavorite) resources.getString(AppResources.string.ada_venue_remove_from_favorites, venue.name) else resources.getString(AppResources.string.ada_venue_add_to_favorites, venue.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Rebinds every field from the stored venue. It runs only when a lifecycle this view is
        // registered with resumes, and only after a venue has been set.
        if (::venue.isInitialized) {
            setModelData(venue)
        }
    }

    fun setModelData(venue: Venue) {
        this.venue = venue
        binding.theaterName.text = venue.name
        // java.util.Observable skips an observer it already holds, so repeated calls for the same
        // venue, including those from onResume, register this view only once.
        this.venue.addObserver(this)
        // The concessions label needs both flags: for example, isSupported true with
        // isConcessionsSupported false hides it.
        binding.orderConcessionsLabel.visibility = if (venue.isSupported && venue.isConcessionsSupported) View.VISIBLE else View.GONE
        binding.theaterDistance.text =
                resources.getString(
                    AppResources.string.venueDetailsDistance,
                    venue.distance,
                    venue.distanceUnits
                )
        // Unsupported venues show the unsupported label and group and hide the favourite toggle;
        // supported venues get the reverse.
        binding.unsupportedLabel.visibility = if (venue.isSupported) View.GONE else View.VISIBLE
        updateFavoriteState()
        binding.favoriteLabel.visibility = if (venue.isSupported) View.VISIBLE else View.GONE
        binding.favoriteLabel.setOnClickListener { onFavoriteButtonClicked(it) }
        binding.orderConcessionsLabel.setOnClickListener { onOrderConcessionsClicked(venue, it) }
        binding.address.text = venue.address
        binding.address.contentDescription = resources.getString(AppResources.string.ada_venue_address, venue.address)
        binding.address.setOnClickListener { onMapButtonClicked(it) }
        binding.unsupportedVenueGroup.visibility = if (venue.isSupported) View.GONE else View.VISIBLE
        binding.nearbyTheatersButton.setOnClickListener { onNearbyTheatersClicked(venue, it) }
        // The request view hides itself for supported venues, so it appears only alongside the
        // unsupported group.
        binding.requestTheaterButton.setVenue(venue)
        // The root container is revealed only after every field has been bound.
        binding.rootContainer.visibility = View.VISIBLE
    }

    override fun update(observable: Observable?, o: Any?) {
        updateFavoriteState()
        // The cast holds because setModelData registers this observer only on a Venue.
        FavoriteWatchlistHelper.showFavoriteToast(context, observable as Venue)
    }

    fun setPromotions(promotions: List<Promotion>?) {
        // This also reads venue, so setModelData must run first. Promotions are hidden when the
        // list is null or empty, or when the venue has maintenance info.
        if (promotions != null && !promotions.isEmpty() && venue.maintenanceInfo == null) {
            // Clearing the container first keeps repeated calls from stacking banners.
            binding.promotionsContainer.removeAllViews()
            for (promotion in promotions) {
                // Inflating with a root attaches the new banner as the container's last child,
                // which the next statement fetches and casts to PromotionBanner.
                inflate(
                    context,
                    AppResources.layout.showtime_list_promotion_banner,
                    binding.promotionsContainer
                )
                (binding.promotionsContainer.getChildAt(binding.promotionsContainer.getChildCount() - 1) as PromotionBanner).setPromotion(
                    promotion
                )
            }

            binding.promotionsContainer.visibility = View.VISIBLE
        } else {
            binding.promotionsContainer.visibility = View.GONE
        }
    }
}
