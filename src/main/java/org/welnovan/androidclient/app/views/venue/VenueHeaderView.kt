/*
 * A smaller venue header that binds a Venue's name, distance, favourite toggle and concessions
 * link, and optionally its request prompt. Construction registers the view with the hosting
 * LifecycleOwner, so onResume rebinds the stored venue. setModelData makes this view the venue's
 * only observer, so favourite changes refresh the label and show a toast. showNotifyTheater must
 * be set before setModelData for the request prompt to receive the venue.
 */
package org.welnovan.androidclient.app.views.venue

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.databinding.VenueHeaderBinding
import java.util.Observable
import java.util.Observer
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.common.ConcessionsInfoSheet
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.Venue
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper

class VenueHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Observer, LifecycleObserver {

    private lateinit var venue: Venue
    /**
     * Read only inside setModelData, so a change takes effect only at the next bind, such as the
     * one onResume performs.
     */
    var showNotifyTheater: Boolean = false
    private val binding = VenueHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        @JvmName("_onFavoriteButtonClicked")
        @JvmStatic
        private fun VenueHeaderView.onFavoriteButtonClicked(view: View?) {
            toggleFavorite()
        }

        @JvmName("_onOrderConcessionsClicked")
        @JvmStatic
        private fun VenueHeaderView.onOrderConcessionsClicked(venue: Venue, view: View?) {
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
    }

    /**
     * The context must be a LifecycleOwner; otherwise this cast throws during construction.
     */
    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }

    private fun toggleFavorite() {
        // A click before setModelData has supplied a venue does nothing.
        if (!::venue.isInitialized) {
            return
        }

        if (CustomerSession.isLoggedIn()) {
            FavoriteWatchlistHelper.toggleFavoriteVenue(venue)
        } else {
            SignInActivity.startWithAmazon(context as Activity, true, 0)
        }
    }

    private fun updateFavoriteState() {
        // Uses the venue without a check; the only callers are setModelData and update, and both
        // run after the venue is set.
        val isFavorite = FavoriteWatchlistHelper.isFavoriteVenue(venue)
        binding.favoriteLabel.isActivated = isFavorite
        binding.favoriteLabel.contentDescription = if (isFavorite) resources.getString(AppResources.string.ada_venue_remove_from_favorites, venue.name) else resources.getString(AppResources.string.ada_venue_add_to_favorites, venue.name)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (::venue.isInitialized) {
            setModelData(venue)
        }
    }

    fun setModelData(venue: Venue) {
        this.venue = venue
        binding.theaterName.text = venue.name
        // deleteObservers removes every observer of this venue, including any other view bound to
        // it, so afterwards only this view receives its notifications.
        this.venue.deleteObservers()
        this.venue.addObserver(this)
        binding.orderConcessionsLabel.visibility = if (venue.isSupported && venue.isConcessionsSupported) View.VISIBLE else View.GONE
        binding.theaterDistance.text =
                resources.getString(
                    AppResources.string.venueDetailsDistance,
                    venue.distance,
                    venue.distanceUnits
                )
        binding.unsupportedLabel.visibility = if (venue.isSupported) View.GONE else View.VISIBLE
        updateFavoriteState()
        binding.favoriteLabel.visibility = if (venue.isSupported) View.VISIBLE else View.GONE
        binding.favoriteLabel.setOnClickListener { onFavoriteButtonClicked(it) }
        binding.orderConcessionsLabel.setOnClickListener { onOrderConcessionsClicked(venue, it) }
        // When the flag is false, the request view is never given the venue, so its button clicks
        // return early and do nothing.
        if (showNotifyTheater) {
            binding.requestTheaterButton.setVenue(venue)
        }
    }

    override fun update(observable: Observable?, o: Any?) {
        updateFavoriteState()
        // The cast holds because this view registers itself only on a Venue.
        FavoriteWatchlistHelper.showFavoriteToast(context, observable as Venue)
    }
}
