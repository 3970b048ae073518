/*
 * Shows the subscription plans for the program named in the launching intent, loads them with
 * SubscriptionProductsRequest and lets the user pick one and go on to the next step. onCreate
 * picks a layout from programId and, only for Megapass or ExtrasPlus, calls
 * onNetworkDialogDismissed to set up the product request. Its onSuccess fills subsPlan (and for
 * Megapass the standard and premium plans) and then calls bindPlanViews. The tiles, help link and
 * get button all read the shared subsPlan field, so binding must follow that assignment. Errors,
 * empty results and unknown programs open a dialog under dialogRequestCode whose return finishes
 * the screen, while an OK result under venueRequestCode is passed back to the caller.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Locale

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.views.subscriptions.SubsPlanListItemView

import app.request.subscription.SubscriptionProductsRequest

class SubsPlansActivity : BaseActivity()
{
    /**
     * Read from the "programId" extra in onCreate; null when the launcher got no id, which leads
     * to the invalid-program path.
     */
    var programId: String? = null
    private var subsPlansRequest: SubscriptionProductsRequest? = null
    /**
     * Assigned only for Megapass; bindPlanViews reads it only outside the ExtrasPlus branch, so
     * ExtrasPlus never reads it uninitialised.
     */
    lateinit var subsStandardPlan: Product
    /**
     * Null when the Megapass result has no product with productId 999999SKU0011; the premium tile
     * is then hidden.
     */
    var subsPremiumPlan: Product? = null
    /**
     * The plan that the help link and get button act on; it starts as the first product and is
     * swapped by the tile clicks.
     */
    lateinit var subsPlan: Product
    private var loadingSpinner: ContentLoadingProgressBar? = null
    /**
     * Request code for the venue or enrollment screen; an OK result under it closes this screen
     * with OK as well.
     */
    private val venueRequestCode = 1
    /**
     * Request code for the error dialog; any result under it finishes this screen.
     */
    private val dialogRequestCode = 2
    //Standard
    private var selectedSku: String = "999999SKU0005"

    private fun showInvalidProgramError()
    {
        // The ?. covers a spinner that has not been looked up yet.
        loadingSpinner?.hide()

        DialogActivity.startDialog(
            this,
            "",
            getString(R.string.subs_program_invalid_program_error),
            dialogRequestCode
        )
    }

    private fun bindPlanViews()
    {
        val standardPlanItem = this.findViewById<SubsPlanListItemView>(R.id.standardPlanItem)
        val premiumPlanItem = this.findViewById<SubsPlanListItemView>(R.id.premiumPlanItem)
        // The single-plan layout reuses the standardPlanItem id, so both names refer to one view.
        val singlePlanItem = standardPlanItem

        // ExtrasPlus takes the single-tile branch; every other id takes the standard and premium
        // branch.
        val showImages = this.programId == "ExtrasPlus"

        if (showImages)
        {
            singlePlanItem.setSelected(true)
            singlePlanItem.bindPlan(this.subsPlan, false)
            singlePlanItem.setVisibility(View.VISIBLE)
        }
        else
        {
            // Tells bindPlan whether a premium plan was found alongside the standard one.
            val includesTiers = this.subsPremiumPlan != null

            standardPlanItem.setSelected(true)
            standardPlanItem.bindPlan(this.subsStandardPlan, includesTiers)
            standardPlanItem.setVisibility(View.VISIBLE)

            if (this.subsPremiumPlan != null)
            {
                premiumPlanItem.bindPlan(this.subsPremiumPlan!!)
                premiumPlanItem.setVisibility(View.VISIBLE)
            }
            else
            {
                premiumPlanItem.setVisibility(View.GONE)
            }

            // A tile click updates selectedSku, both highlights and subsPlan together, and a click
            // on the already selected tile does nothing. Example: with premium selected
            // (999999SKU0011), tapping standard sets 999999SKU0005, flips the highlights and
            // points subsPlan back at subsStandardPlan.
            standardPlanItem.setOnClickListener {
                if (this.selectedSku != "999999SKU0005")
                {
                    this.selectedSku = "999999SKU0005"

                    standardPlanItem.setSelected(true)
                    premiumPlanItem.setSelected(false)

                    this.subsPlan = this.subsStandardPlan
                }
            }
            premiumPlanItem.setOnClickListener {
                if (this.selectedSku != "999999SKU0011")
                {
                    this.selectedSku = "999999SKU0011"

                    standardPlanItem.setSelected(false)
                    premiumPlanItem.setSelected(true)

                    // The premium tile is GONE when subsPremiumPlan is null, and Android delivers
                    // no clicks to GONE views, so this branch runs only when a premium plan
                    // exists.
                    this.subsPlan = this.subsPremiumPlan!!
                }
            }
        }

        this.loadingSpinner?.hide()
        val helpLinkView = this.findViewById<TextView>(R.id.planHelpLink)
        val getPassView = this.findViewById<TextView>(R.id.getPlanButton)
        // The plan current at bind time decides whether the help link is shown at all; the click
        // handler reads the metadata again from whichever plan is selected then.
        val planMetadata = this.subsPlan.metadata

        if (!TextUtils.isEmpty(planMetadata?.faqUrl))
        {
            helpLinkView.setOnClickListener {
                val tracker = AtomAnalytics.getTracker("PageHits_prod")

                tracker.dispatch(
                    AnalyticsEvents.EventHit()
                    .setClickLabel("Questions")
                    .setStringValue(this.programId)
                    .putStringValue("value2", this.subsPlan.productId)
                    .toMap())

                val metadata = this.subsPlan.metadata
                // The plan selected now may lack an FAQ URL even though the plan checked at bind
                // time had one, so the click is ignored in that case.
                if (TextUtils.isEmpty(metadata?.faqUrl)) return@setOnClickListener
                // Adds query parameters that mark the request as coming from the Android in-app
                // web view.
                val url = metadata?.faqUrl + "?ref=appwebview&source=android"
                val title = this.getString(R.string.loading).uppercase(Locale.getDefault())

                WebViewActivity.start(this, url, title)
            }
        }
        else
        {
            helpLinkView.setVisibility(View.GONE)
        }
        // Each tap logs a GetPass event with the program and the selected productId before
        // navigating.
        getPassView.setOnClickListener {
            val tracker = AtomAnalytics.getTracker("PageHits_prod")

            tracker.dispatch(AnalyticsEvents.EventHit()
                .setClickLabel("GetPass")
                .setStringValue(this.programId)
                .putStringValue("value2", this.subsPlan.productId)
                .toMap())

            // ExtrasPlus goes to venue selection first, Megapass straight to enrollment; both use
            // venueRequestCode, so onActivityResult treats an OK result from either the same way.
            if (this.programId == "ExtrasPlus")
            {
                SubsSelectVenueActivity.start(this, this.subsPlan, this.venueRequestCode)
            }
            else
            {
                SubsEnrollmentActivity.Launcher.start(this, this.subsPlan, requestCode = venueRequestCode)
            }
        }
    }

    /**
     * Sets up the product lookup for programId and keeps it in subsPlansRequest; with a null
     * programId it does nothing.
     */
    override fun onNetworkDialogDismissed()
    {
        if (this.programId != null)
        {
            subsPlansRequest = object : SubscriptionProductsRequest(this, this.programId!!)
            {
                override fun onSuccess(result: List<Product?>?)
                {
                    // Null lists and null entries are dropped first, so a reply holding only nulls
                    // counts as empty and ends in the invalid-program dialog.
                    val subsPlansList = result.orEmpty().filterNotNull()
                    if (subsPlansList.isNotEmpty())
                    {
                        // For both ids the first product becomes the default selection. Example
                        // for Megapass: products [plan 999999SKU0005, plan 999999SKU0011] give
                        // subsPlan = subsStandardPlan = the first and subsPremiumPlan = the
                        // second; a list without 999999SKU0011 leaves subsPremiumPlan null.
                        when (this@SubsPlansActivity.programId)
                        {
                            "ExtrasPlus" ->
                            {
                                this@SubsPlansActivity.subsPlan = subsPlansList.first()
                            }
                            "Megapass" ->
                            {
                                this@SubsPlansActivity.subsPlan = subsPlansList.first()
                                this@SubsPlansActivity.subsStandardPlan = subsPlansList.first()
                                this@SubsPlansActivity.subsPremiumPlan = subsPlansList.firstOrNull { it.productId == "999999SKU0011" }
                            }
                        }

                        bindPlanViews()
                    }
                    else
                    {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("SubsPlansEmpty"))
                        this@SubsPlansActivity.showInvalidProgramError()
                    }
                }

                override fun handleError(error: BaseRequest.RequestError?): Boolean
                {
                    // Every request error is logged with its text and ends in the same dialog as
                    // an empty result.
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    this@SubsPlansActivity.showInvalidProgramError()
                    return true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // A missing extra gives null, which selects the empty layout and the error branch below.
        this.programId = this.intent.getStringExtra("programId")

        val currentLayout =
            when (this.programId)
            {
                "Megapass" ->
                {
                    R.layout.subs_plans_megapass
                }
                "ExtrasPlus" ->
                {
                    R.layout.subs_plans_extrasplus
                }
                else ->
                {
                    R.layout.empty_activity
                }
            }

        this.setContentView(currentLayout)

        if (this.programId == "Megapass" || this.programId == "ExtrasPlus")
        {
            onNetworkDialogDismissed()
        }
        else
        {
            // The string template writes a null id as "null" in the logged message.
            FirebaseCrashlytics.getInstance().recordException(Throwable("SubsPlans-programId-Invalid-${this.programId}"))
            this.showInvalidProgramError()
        }

        this.setContentView(currentLayout)

        this.loadingSpinner = this.findViewById(R.id.loadingSpinner)
    }

    override fun onResume()
    {
        super.onResume()

        // Runs on each resume, including returns from the dialog and the next screens, so page
        // views are counted each time.
        AtomAnalytics.logAndSetCategory("SubsPickPlan")

        val tracker = AtomAnalytics.getTracker("PageHits_prod")

        tracker.dispatch(AnalyticsEvents.PageViewHit()
            .setStringValue(this.programId)
            .toMap())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (requestCode == this.venueRequestCode && resultCode == RESULT_OK)
        {
            this.setResult(RESULT_OK)
            this.finish()
        }
        else if (requestCode == this.dialogRequestCode)
        {
            this.finish()
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo?
    {
        return null
    }

    companion object Launcher
    {
        // The programId extra is added only when non-null, and the caller receives this screen's
        // result under requestCode.
        fun launch(activity: Activity, programId: String?, requestCode: Int)
        {
            val intent = Intent(activity, SubsPlansActivity::class.java)
            programId?.let { intent.putExtra("programId", it) }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
