/*
 * Interstitial that gets the user signed in and a loyalty card attached for a showtime. It returns
 * RESULT_OK once a card exists or the user closes it. onCreate picks the first content: an
 * authentication fragment when logged out, an add-card fragment when a reward program was passed,
 * and otherwise a loyalty lookup. loadRewardProgram looks up the showtime's loyalty status and
 * either finishes when a card number is on file or shows the add-card fragment. Results for
 * request codes 100 or 200 with RESULT_OK run that lookup again, and onResult finishes after a
 * successful add.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.databinding.FfInterstitialActivityBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.fragments.checkout.AddRewardCardFragment
import org.welnovan.androidclient.app.fragments.checkout.AuthenticateFragment
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram
import loyalty.ShowtimeLoyaltyRequest
import loyalty.ShowtimeLoyaltyRequest.ShowtimeLoyaltyResult

class FfInterstitialActivity : BaseActivity(), AddRewardCardFragment.OnResultListener {

    private lateinit var binding: FfInterstitialActivityBinding

    override fun getPageInfo(): PageInfo? = null

    override fun onNetworkDialogDismissed() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only RESULT_OK for request codes 100 or 200 triggers a reload. Code 100 opens the
            // add-card fragment in new-card mode and 200 does not; every other result goes to
            // super.
            !((requestCode == 100 || requestCode == 200) && resultCode == RESULT_OK) -> super.onActivityResult(
                requestCode,
                resultCode,
                data
            )
            else -> loadRewardProgram(requestCode == 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FfInterstitialActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setClickLabel("Close")
                    .setStringValue("Diff")
                    .toMap()
            )
            // Closing also reports RESULT_OK, so the launcher cannot tell a close from a completed
            // card add by the result code.
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down)
        }

        if (!CustomerSession.isLoggedIn()) {
            with (AuthenticateFragment()) {
                supportFragmentManager.beginTransaction()
                    .replace(AppResources.id.ffContent, AuthenticateFragment())
                    .commit()
            }
        } else {
            // A passed-in program skips the lookup and goes straight to the add-card fragment with
            // newCard set to false.
            val rewardProgram = intent.getParcelableExtra<RewardProgram>("rewardProgram")
            if (rewardProgram != null) {
                supportFragmentManager.beginTransaction()
                    .replace(AppResources.id.ffContent, AddRewardCardFragment.newInstance(false, rewardProgram))
                    .commit()
            } else {
                loadRewardProgram(false)
            }
        }
    }

    private fun loadRewardProgram(newCard: Boolean) {
        // When the "showtimeId" extra is missing nothing happens, and the current content stays in
        // place.
        intent.getStringExtra("showtimeId")?.also {
            object : ShowtimeLoyaltyRequest(this, it) {
                /**
                 * Only onSuccess is overridden here, and its result decides between finishing and
                 * showing the add-card fragment.
                 */
                override fun onSuccess(result: ShowtimeLoyaltyResult) {
                    // A card already on file means there is nothing left to add
                    val cardNumber = result.vendorProgram?.cardNumber
                    // An empty string counts as no card, so "" leads to the add-card fragment just
                    // as null does.
                    if (cardNumber != null && cardNumber.isNotEmpty()) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        // newCard is passed through, so a reload after request code 100 opens the
                        // fragment in new-card mode.
                        supportFragmentManager.beginTransaction()
                            .replace(AppResources.id.ffContent, AddRewardCardFragment.newInstance(newCard, result.vendorProgram))
                            .commit()
                    }
                }
            }
        }
    }

    /**
     * A failed add leaves the activity open, so the user can try again or close it.
     */
    override fun onResult(success: Boolean) {
        if (success) {
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down)
        }
    }

    companion object {

        fun launch(activity: Activity, showtimeId: String, program: RewardProgram?, requestCode: Int) {
            with (Intent(activity, FfInterstitialActivity::class.java)) {
                putExtra("showtimeId", showtimeId)
                // program may be null; onCreate then falls back to loadRewardProgram(false).
                putExtra("rewardProgram", program)
                activity.startActivityForResult(this, requestCode)
                activity.overridePendingTransition(org.welnovan.androidclient.app.R.anim.slide_up, 0)
            }
        }

    }
}
