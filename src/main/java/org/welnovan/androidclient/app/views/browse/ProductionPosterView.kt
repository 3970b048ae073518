/*
 * Shows a production poster card with an optional presale bumper, a watchlist toggle and a trailer
 * button, and opens the production's details when tapped. onFinishInflate looks up the child
 * views, so the layout must be inflated before any bind call. Each bind overload ends in
 * bindProductionFull, which swaps the observed production, sets visibility and the enabled state,
 * loads the image and sets up the bumper and the gateway controls. In gateway mode the card
 * observes the production, and each notification refreshes the watchlist icon and shows a toast.
 * The poster image needs a known width, so both binding and onSizeChanged request it.
 */
package org.welnovan.androidclient.app.views.browse

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import java.util.Observable
import java.util.Observer

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.TrailerActivity
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.activities.gateway.HomeActivity
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.ads.AdUnit
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.catalog.Venue
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper

class ProductionPosterView : CardView, View.OnClickListener, Observer {
    private lateinit var posterImage: ImageView
    private lateinit var posterBumper: TextView
    private lateinit var watchListIndicator: ImageView
    private lateinit var playButton: ImageView
    private lateinit var posterBumperContainer: LinearLayout
    private lateinit var posterBumperIcon: ImageView
    private var production: Production? = null
    private var venue: Venue? = null
    /**
     * These bumper colors are resolved once, in the constructor, instead of on each bind.
     */
    private val presaleColor: Int
    private val presaleDealColor: Int
    private val dealColor: Int

    /**
     * bindProductionFull reads this flag, so set it before binding for it to take effect.
     */
    var showPosterBumper = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        presaleColor = ContextCompat.getColor(context, R.color.bumperPreSale)
        presaleDealColor = ContextCompat.getColor(context, R.color.bumperPreSaleDeal)
        dealColor = ContextCompat.getColor(context, R.color.bumperDeal)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * Detaching stops watchlist callbacks from reaching a card that no longer shows this
     * production.
     */
    fun stopObserving() {
        if (production != null) {
            production!!.deleteObserver(this)
        }
    }

    /**
     * Delegates with disabled false, and bindProductionEnabled then passes gatewayTracking false,
     * so this is an enabled bind without gateway controls.
     */
    fun bindProductionBasic(model: Production?, inShowing: Boolean, isPreRelease: Boolean) {
        bindProductionEnabled(model, inShowing, isPreRelease, false)
    }

    fun bindProductionEnabled(model: Production?, inShowing: Boolean, isPreRelease: Boolean, disabled: Boolean) {
        bindProductionFull(model, inShowing, isPreRelease, disabled, false)
    }

    fun bindProductionFull(model: Production?, inShowing: Boolean, isPreRelease: Boolean, disabled: Boolean, gatewayTracking: Boolean) {
        // Clearing the ad keeps an earlier binding's ad from firing on the next click, and
        // removing the observer leaves only the current production able to notify this card.
        ad = null
        if (production != null) {
            production!!.deleteObserver(this)
        }
        production = model
        this.gatewayTracking = gatewayTracking
        if (model == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // A disabled view does not deliver clicks, even if a listener from an earlier bind is
            // still attached.
            if (disabled) {
                isEnabled = false
            } else {
                isEnabled = true
                setOnClickListener(this)
            }
            // The image loads only if the card already has a width; otherwise onSizeChanged loads
            // it once the card is laid out.
            refreshPosterImage()
            contentDescription = resources.getString(R.string.ada_list_item, model.title)
            // The presale bumper shows only when showPosterBumper and isPreRelease are both true,
            // and is hidden in every other case.
            if (showPosterBumper) {
                if (isPreRelease) {
                    posterBumper.setText(R.string.bumperPresale)
                    posterBumperContainer.setBackgroundColor(presaleColor)
                    posterBumperContainer.visibility = VISIBLE
                } else {
                    posterBumperContainer.visibility = GONE
                }
            } else {
                posterBumperContainer.visibility = GONE
            }
            if (gatewayTracking) {
                // Observing begins only in gateway mode, and the next bind or stopObserving
                // removes it.
                model.addObserver(this)
                watchListIndicator.setOnClickListener { v ->
                    if (CustomerSession.isLoggedIn()) {
                        FavoriteWatchlistHelper.toggleWatchlist(model)
                    } else {
                        // A signed-out tap starts sign-in instead, and the cast requires the
                        // card's context to be an Activity.
                        SignInActivity.startWithAmazon(context as Activity, true, 0)
                    }
                }
                updateWatchListIndicator()
                watchListIndicator.visibility = VISIBLE
                // The trailer button shows only when the production has a non-empty video URL, and
                // each tap logs a "Trailer" analytics hit before the trailer opens.
                if (!TextUtils.isEmpty(model.playableVideoUrl)) {
                    playButton.setOnClickListener { v ->
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.EventHit()
                                .setClickLabel("Trailer")
                                .setProductionName(model.title)
                                .setProductionId(model.productionId)
                                .toMap()
                        )
                        TrailerActivity.start(context, model.playableVideoUrl, model)
                    }
                    playButton.visibility = VISIBLE
                } else {
                    playButton.visibility = GONE
                }
            } else {
                watchListIndicator.visibility = GONE
                playButton.visibility = GONE
            }
        }
    }

    /**
     * When signed in, the icon and its spoken description follow the production's watchlist state;
     * when signed out, or with no production, the not-watchlisted icon shows and the description
     * is left as it was.
     */
    private fun updateWatchListIndicator() {
        production?.let {
            if (CustomerSession.isLoggedIn()) {
                watchListIndicator.setImageResource(
                    FavoriteWatchlistHelper.getWatchlistIcon(
                        FavoriteWatchlistHelper.isWatchlisted(
                            it
                        )
                    )
                )
                watchListIndicator.contentDescription = resources.getString(
                    if (FavoriteWatchlistHelper.isWatchlisted(it)) R.string.ada_production_remove_from_watch_list else R.string.ada_production_add_to_watch_list,
                    it.title
                )
            } else {
                watchListIndicator.setImageResource(FavoriteWatchlistHelper.getWatchlistIcon(false))
            }
        } ?: run { watchListIndicator.setImageResource(FavoriteWatchlistHelper.getWatchlistIcon(false)) }
    }

    /**
     * A tap logs a "Movie" hit and opens the details, passing the venue id when a venue is set; if
     * an ad is also attached, its click fires as well, so one tap can do both.
     */
    override fun onClick(v: View) {
        if (production != null) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("Movie")
                    .setStringValue(HomeActivity.currentSection)
                    .putStringValue("value2", ABTesting.getGatewayTosGradVariant())
                    .setProductionId(production!!.productionId)
                    .setProductionName(production!!.title)
                    .toMap()
            )
            if (gatewayTracking) {
                AtomAnalytics.logGtmEvent("gateway_poster_click", "productionId", production!!.productionId)
            }
            ProductionDetailsActivity.launchForProduction(context, production, if (venue != null) venue!!.venueId else null)
        }
        if (ad != null) {
            ad!!.fireClick()
        }
    }

    /**
     * The lateinit child views are assigned here, so calling a bind method before inflation
     * finishes would throw UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        posterImage = findViewById(R.id.posterImage)
        posterBumper = findViewById(R.id.posterBumper)
        watchListIndicator = findViewById(R.id.watchListIndicator)
        playButton = findViewById(R.id.playButton)
        posterBumperContainer = findViewById(R.id.posterBumperContainer)
        posterBumperIcon = findViewById(R.id.posterBumperIcon)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshPosterImage()
    }

    fun refreshPosterImage() {
        // The image URL is sized to the card's current width and height, and a zero width skips
        // the request.
        if (production != null && width > 0) {
            GlideManagers.getRequestManager(context)
                .load(CloudinaryImageHelper.getInstance().fillCardUrl(production!!.coverImages, width, height))
                .placeholder(R.drawable.ic_posterloader)
                .into(posterImage)
        }
    }

    /**
     * Restyles the bumper strip as the gateway bumper, anchored to the bottom of the poster
     */
    fun showGatewayBumper() {
        // Set text
        posterBumper.setText(R.string.bumperPresaleGateway)
        // show the bumper icon
        posterBumperIcon.visibility = VISIBLE

        // Set the container background, and move it to the bottom
        posterBumperContainer.setBackgroundResource(R.drawable.tos_drawable)
        posterBumper.setTextColor(ContextCompat.getColor(context, R.color.blue))
        // The cast assumes the container sits in a RelativeLayout, and ALIGN_PARENT_TOP is removed
        // so that the bottom alignment takes effect.
        val layoutParams = posterBumperContainer.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
        // The 30dp height is converted to pixels, so at density 2.0 it becomes 60 px.
        layoutParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 30f,
            posterBumperContainer.resources.displayMetrics
        ).toInt()
        // The params are assigned back so that the layout change is applied.
        posterBumperContainer.layoutParams = layoutParams
    }

    fun setAd(adImpl: AdUnit?) {
        ad = adImpl
    }

    fun setVenue(venue: Venue?) {
        this.venue = venue
    }

    fun setModelData(production: Production?) {
        bindProductionBasic(production, false, false)
    }

    private var ad: AdUnit? = null
    private var gatewayTracking = false

    /**
     * Assumes every notification comes from a Production, since the cast fails for any other
     * Observable.
     */
    override fun update(o: Observable?, arg: Any?) {
        updateWatchListIndicator()
        FavoriteWatchlistHelper.showWatchlistToast(context, o as Production)
    }
}
