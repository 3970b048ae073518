/*
 * Shows the landing page for a subscription program named by the "programId" extra, with an intro
 * video thumbnail and buttons to see plans, enter a gift code or buy a gift. onCreate picks a
 * layout per program, hides the footer for Megapass and ExtrasPlus and calls
 * onNetworkDialogDismissed, which wires the toolbar, buttons and video for that program. Any other
 * id is logged to Crashlytics and opens an error dialog. The plans and gift-code screens start
 * under successRequestCode; an OK result from either closes this page, as does any return from the
 * error dialog. Each user action and each resume sends an analytics hit tagged with programId.
 */
package org.welnovan.androidclient.app.activities.subscriptions

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.TrailerActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.application.GlideManagers

class SubsProgramDetailsActivity : BaseActivity()
{
    private var programId: String? = null
    /**
     * Intro video and thumbnail addresses for each program; onNetworkDialogDismissed picks the
     * pair that matches programId.
     */
    private val megapassVideoUrl = "https://media.example/video/upload/f_webm,q_50/pass-intro-video-1-1.mp4"
    private val megapassThumbnailUrl = "https://media.example/image/upload/f_webp,q_auto/pass-intro-video-thumbnail-1-1-v3.png"
    private val extrasPlusVideoUrl = "https://media.example/video/upload/extras-intro-video-1-1.mp4"
    private val extrasPlusThumbnailUrl = "https://media.example/image/upload/extras-intro-video-thumbnail.jpg"
    /**
     * Shared by the plans and gift-code screens, so an OK result from either one finishes this
     * page.
     */
    private val successRequestCode = 1
    private val dialogRequestCode = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (requestCode == successRequestCode && resultCode == RESULT_OK)
        {
            finish()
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

    override fun onBackPressed()
    {
        super.onBackPressed()

        // Pairs with the slide_up enter animation set in onCreate, so the page slides down as it
        // closes.
        this.overridePendingTransition(0, R.anim.slide_down)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Sets the slide_up enter animation for this page.
        this.overridePendingTransition(R.anim.slide_up, 0)
        super.onCreate(savedInstanceState)

        this.programId = this.intent.getStringExtra("programId")

        this.setContentView(
            when (this.programId)
            {
                "Megapass" ->
                {
                    R.layout.subs_program_details_megapass
                }
                "ExtrasPlus" ->
                {
                    R.layout.subs_program_details_extrasplus
                }
                else ->
                {
                    R.layout.empty_activity
                }
            }
        )

        val footerContainer = this.findViewById<LinearLayout>(R.id.pageFooter)

        // The footer is hidden only for the two known programs.
        if (this.programId == "Megapass" || this.programId == "ExtrasPlus")
        {
            footerContainer.setVisibility(View.GONE)
        }

        if (this.programId == "Megapass" || this.programId == "ExtrasPlus")
        {
            onNetworkDialogDismissed()
        }
        else
        {
            // The string concatenation writes a null id as "null" in the logged message.
            FirebaseCrashlytics.getInstance().recordException(Throwable("SubsProgramDetails-programId-Invalid" + "-" + this.programId))
            this.showInvalidProgramError()
        }
    }

    private fun showInvalidProgramError()
    {
        DialogActivity.startDialog(
            this,
            "",
            getString(R.string.subs_program_invalid_program_error),
            dialogRequestCode
        )
    }

    override fun onNetworkDialogDismissed()
    {
        val toolbar = this.findViewById<Toolbar>(R.id.header)
        // Replaces the toolbar's navigation icon with the dismiss-down icon.
        toolbar.setNavigationIcon(R.drawable.ic_dismiss_down)

        val showPlanButton = findViewById<TextView>(R.id.showPlanButton)
        // The ?. lets a layout leave out any of these three buttons; a missing button is simply
        // not wired.
        showPlanButton?.setOnClickListener { this.openPlans() }

        val activateGiftButton = this.findViewById<TextView>(R.id.showActivateGiftButton)
        activateGiftButton?.setOnClickListener { this.openActivateGift() }

        val giftButton = this.findViewById<TextView>(R.id.giftPlanButton)
        giftButton?.setOnClickListener { this.openGiftPurchase() }

        var thumbnailUrl = ""
        var videoUrl = ""

        // Only the two known programs set the video pair.
        when (this@SubsProgramDetailsActivity.programId)
        {
            "Megapass" ->
            {
                thumbnailUrl = megapassThumbnailUrl
                videoUrl = megapassVideoUrl
            }
            "ExtrasPlus" ->
            {
                thumbnailUrl = extrasPlusThumbnailUrl
                videoUrl = extrasPlusVideoUrl
            }
        }

        val videoThumbnailView = this.findViewById<ImageView>(R.id.programVideo)
        val videoButton = this.findViewById<RelativeLayout>(R.id.programVideoContainer)
        val requestManager = GlideManagers.getRequestManager(this)

        requestManager
            .load(thumbnailUrl)
            .into(videoThumbnailView)

        videoButton.setOnClickListener {
            val tracker = AtomAnalytics.getTracker("PageHits_prod")

            tracker.dispatch(AnalyticsEvents.EventHit()
                .setClickLabel("Video")
                .setStringValue(this.programId)
                .toMap())

            // The listener captures the videoUrl chosen above and passes null as the third
            // argument to TrailerActivity.
            TrailerActivity.start(this, videoUrl, null)
        }
    }

    fun openActivateGift()
    {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")

        tracker.dispatch(AnalyticsEvents.EventHit()
            .setClickLabel("EnterGiftCode")
            .setStringValue(this.programId)
            .toMap())

        // Started under successRequestCode, so a successful activation closes this page too.
        SubsPlanActivateGiftActivity.Launcher.start(this, programId, successRequestCode)
    }

    fun openGiftPurchase()
    {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")

        tracker.dispatch(AnalyticsEvents.EventHit()
            .setClickLabel("PurchaseGift")
            .setStringValue(this.programId)
            .toMap())

        // Opens the gift page in whichever app handles ACTION_VIEW; any exception, such as no app
        // to handle it, is logged instead of crashing the page.
        try
        {
            var url = "https://www.theatre-gifts.example/i/PassGift"
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)
        }
        catch (ex: Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    fun openPlans()
    {
        val tracker = AtomAnalytics.getTracker("PageHits_prod")

        tracker.dispatch(AnalyticsEvents.EventHit()
            .setClickLabel("SeePlans")
            .setStringValue(this.programId)
            .toMap())

        // SubsPlansActivity returns OK after a completed purchase path, which onActivityResult
        // turns into finishing this page.
        SubsPlansActivity.Launcher.launch(this, programId, successRequestCode)
    }

    override fun onResume()
    {
        super.onResume()

        // Runs on each resume, so returning from the video, plans or gift screens logs another
        // page view.
        AtomAnalytics.logAndSetCategory("SubsLandingPage")

        val tracker = AtomAnalytics.getTracker("PageHits_prod")

        tracker.dispatch(
            AnalyticsEvents.PageViewHit()
            .setStringValue(this.programId)
            .toMap()
        )
    }

    override fun getPageInfo(): BaseActivity.PageInfo?
    {
        return null
    }

    companion object Launcher
    {
        // Starts the page without asking for a result; the extra is added only when programId is
        // non-null.
        fun start(context: Context, programId: String?)
        {
            val intent = Intent(context, SubsProgramDetailsActivity::class.java)
            programId?.let { intent.putExtra("programId", it) }
            context.startActivity(intent)
        }

        // @JvmStatic lets Java callers call createIntent as a static method. It builds the same
        // intent as start but does not launch it, so the caller starts the page.
        @JvmStatic
        fun createIntent(context: Context, programId: String?): Intent
        {
            val intent = Intent(context, SubsProgramDetailsActivity::class.java)
            programId?.let { intent.putExtra("programId", it) }
            return intent
        }
    }
}
