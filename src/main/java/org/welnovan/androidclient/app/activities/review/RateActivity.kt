/*
 * Shows a production's title, cover, rating and runtime, and lets a signed-in user pick a star
 * rating, which opens ReviewActivity to write the review. When authentication completes,
 * onAuthenticatedStart calls onNetworkDialogDismissed. That call binds the production passed in
 * the launch intent, or fetches it by productionId when none was passed. bindProduction then loads
 * the user's watched and verified-watched preferences. These decide whether the already-reviewed
 * dialog appears and whether the header switches to its verified form. A successful result from
 * the review screen is passed back to this screen's caller, so both screens close together.
 */
package org.welnovan.androidclient.app.activities.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.databinding.ReviewRateBinding
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.VerifiedReviewInfoActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.catalog.ProductionDetails
import org.welnovan.androidclient.app.models.settings.Preference
import org.welnovan.androidclient.app.request.ProductionDetailsRequest
import org.welnovan.androidclient.app.viewhelpers.CountFormatter
import org.welnovan.androidclient.app.views.review.RatingStars
import preferences.PreferencesLoadTask

class RateActivity : AuthenticatedActivity(), RatingStars.RatingSelectedListener {
    var productionId: String? = null
    var production: Production? = null
    var concessionsReviewItemId: String? = null
    var eventId: String? = null
    /**
     * Set to true only inside bindProduction's preference callback and never reset, so it stays
     * true for any later bind in the same instance.
     */
    var verified = false
    private lateinit var binding: ReviewRateBinding

    override fun onRatingSelected(rating: Int) {
        // Taps made before a production is bound do nothing.
        production?.let { prod ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setClickLabel("Stars").setIntValue(rating).setProductionName(prod.title).setProductionId(prod.productionId).toMap())
            // Request code 1 is the one onActivityResult checks, so a successful review also
            // closes this screen with RESULT_OK.
            ReviewActivity.start(this, prod, rating, concessionsReviewItemId, eventId, 1)
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo {
        return BaseActivity.PageInfo("ReviewStars", null, null, production?.title, production?.productionId)
    }

    /**
     * Runs as the network-dialog callback and on every authenticated start, so a production that
     * is already known is simply rebound without a request. An empty response binds nothing and
     * leaves the screen unfilled.
     */
    override fun onNetworkDialogDismissed() {
        production?.let { prod ->
            productionId = prod.productionId
            bindProduction(prod)
        } ?: object : ProductionDetailsRequest(this) {
            override fun onSuccess(result: List<ProductionDetails?>) {
                if (result.isNotEmpty()) {
                    bindProduction(result[0]!!)
                }
            }
        }.withIds(productionId).startRequest()
    }

    /**
     * Only an OK result from request 1 is forwarded to the caller. Request 32767 closes this
     * screen whatever its result.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            (requestCode == 1) && (resultCode == RESULT_OK) -> {
                setResult(resultCode)
                finish()
            }
            (requestCode == 32767) -> finish()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launcher.start puts only the production extra, so the id, concession item and event
        // extras may be null here.
        productionId = intent.getStringExtra("productionId")
        production = intent.getParcelableExtra("production")
        concessionsReviewItemId = intent.getStringExtra("concessionsReviewItemId")
        eventId = intent.getStringExtra("eventId")
        binding = ReviewRateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ratingStars.setOnRatingSelectedListener(this)
    }

    override fun onAuthenticatedStart() {
        super.onAuthenticatedStart()
        onNetworkDialogDismissed()
    }

    private fun bindProduction(production: Production) {
        this.production = production
        // Both preference groups are asked for in one comma-joined string. onSuccess runs later,
        // so the title, image and details below are set before the header and dialog are decided.
        object : PreferencesLoadTask(this, "customer.movies.watched,customer.movies.watched.verified") {
            override fun onSuccess(result: List<Preference>) {
                var movieWatched = false
                if(result.isNotEmpty()) {
                    for (pref in result) {
                        if (pref.preferenceGroup == "customer.movies.watched") {
                            val productionIds = pref.getPreferenceOrDefault("productionIds", "")
                            // The stored id string is split at commas, spaces, quotes and
                            // brackets, and whole ids are compared.
                            if (idListContains(productionIds, production.productionId))
                                movieWatched = true
                        } else if (pref.preferenceGroup == "customer.movies.watched.verified") {
                            val productionIds = pref.getPreferenceOrDefault("productionIds", "")
                            if (idListContains(productionIds, production.productionId))
                                verified = true
                        }
                    }
                }
                if (movieWatched) {
                    // Shown with an empty title whenever the production id is found in the watched
                    // group.
                    DialogActivity.startDialogWithDefaultRequestCode(
                        this@RateActivity, "", this@RateActivity.getString(R.string.rate_already_reviewed))
                }
                if (verified) {
                    binding.rateTitle.setText(this@RateActivity.getString(R.string.rate_header_verified))
                    binding.verifiedBadge.visibility = View.VISIBLE
                    // The title area only becomes clickable in the verified case; the unverified
                    // branch attaches no listener.
                    binding.rateTitleContainer.setOnClickListener {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("VerifiedReview").toMap())
                        VerifiedReviewInfoActivity.start(this@RateActivity)
                    }
                } else {
                    binding.rateTitle.setText(this@RateActivity.getString(R.string.rate_header))
                }
            }
        }
        // Uppercased with the device locale, so the result can differ between languages.
        binding.productionTitle.text = production.title.uppercase(Locale.getDefault())
        GlideManagers.getRequestManager(this).load(production.coverImages).into(binding.productionImage)
        val mpaa = production.mpaaRating
        if (!mpaa.isNullOrEmpty()) {
            binding.mpaaRating.visibility = View.VISIBLE
            binding.mpaaRating.setProduction(production)
        } else {
            binding.mpaaRating.visibility = View.GONE
        }
        // A runtime of zero or less hides the runtime view instead of showing a zero duration.
        if (production.runtime > 0) {
            binding.runtime.visibility = View.VISIBLE
            binding.runtime.text = CountFormatter.formatDuration(production.runtime)
        } else {
            binding.runtime.visibility = View.GONE
        }
    }

    /**
     * The id string is split into pieces and compared whole. For example, ["12", "345"] yields
     * pieces that include 12 and 345, so id 345 matches but 34 does not. A null id never matches,
     * because every piece is a non-null string.
     */
    private fun idListContains(ids: String, id: String?): Boolean =
        ids.split(',', ' ', '"', '[', ']').any { it == id }

    companion object Launcher {
        /**
         * The caller chooses the request code. The context is cast to Activity, so passing any
         * other kind of Context throws a ClassCastException.
         */
        fun start(context: Context, production: Production, requestCode: Int) {
            val intent = Intent(context, RateActivity::class.java)
            intent.putExtra("production", production)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
