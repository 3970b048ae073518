package org.welnovan.androidclient.app.views.browse

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import viewitems.ViewItem

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.views.common.Rating
import org.welnovan.androidclient.app.views.production.InlineTrailerV2
import org.joda.time.DateTime

/**
 * Shows one production with an inline trailer, title, rating and a release-date line. A nonzero
 * seekPosition makes the next bind reset the trailer once.
 */
class TrailerListItem(
    private val production: Production,
    private var trailerKey: String? = null,
    private var metric: String? = null,
    private var seekPosition: Long = 0) :
    ViewItem(R.layout.trailer_list_item) {

    /**
     * Logs the "MoreInfo" click with this item's metric, then opens the production's details page
     * using the root view's context.
     */
    private fun onDetailsClicked(v: View, clickedView: View?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("MoreInfo")
                .setProductionName(production.title)
                .setProductionId(production.productionId)
                .setMetric(metric)
                .toMap())
        ProductionDetailsActivity.launchForProduction(v.context, production, null)
    }

    override fun bindView(v: View) {
        val productionTrailer = v.findViewById<InlineTrailerV2>(R.id.productionTrailer)
        productionTrailer.bindProduction(production, trailerKey)
        productionTrailer.setMetric(metric)
        // Any nonzero value, including the -1 the adapter passes, resets the trailer once. Zeroing
        // it keeps later binds from resetting again.
        if (seekPosition != 0L) {
            productionTrailer.resetTrailer()
            seekPosition = 0
        }
        v.findViewById<TextView>(R.id.productionTitle).text = production.title
        v.findViewById<Rating>(R.id.productionRating).setProduction(production)
        val secondaryTitle = v.findViewById<TextView>(R.id.productionSecondaryTitle)
        val releaseDate = production.releaseDate
        // Only a future release date produces text. Past or missing dates leave this empty, so a
        // recycled view never keeps an earlier item's date.
        var secondaryTitleText = ""
        if (releaseDate != null) {
            val releaseFormat = if (DateTime(releaseDate).isAfterNow) {
                val formattedDate = DateHelper.formatMonthDayYear(releaseDate)
                v.context.resources.getString(
                    R.string.trailers_release_date,
                    formattedDate
                )
            } else "" as String?
            secondaryTitleText = releaseFormat ?: ""
        }
        secondaryTitle.text = secondaryTitleText
        v.findViewById<TextView>(R.id.productionDetailsButton).setOnClickListener { view -> onDetailsClicked(v, view) }
    }

    override fun unbindView(rootView: View) {
        rootView.findViewById<InlineTrailerV2>(R.id.productionTrailer).resetTrailer()
    }

    /**
     * bindView runs first, so the listener and lifecycle are attached to a trailer that already has
     * this production.
     */
    fun bindWithLifecycle(v: View, lifecycle: Lifecycle, listener: InlineTrailerV2.TrailerListener?) {
        bindView(v)
        val productionTrailer = v.findViewById<InlineTrailerV2>(R.id.productionTrailer)
        productionTrailer.setListener(listener)
        productionTrailer.setLifecycle(lifecycle)
    }

    fun seekTo(position: Long) {
        seekPosition = position
    }
}
