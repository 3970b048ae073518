/*
 * Runs a verification step in front of a showtime. It returns result code 201 once the customer
 * session reports verified, and RESULT_CANCELED when the user closes it. onResume shows the
 * sign-in fragment on first entry, and that fragment's verification listener calls
 * verifyOnUiThread. checkPrimeStatus and onActivityResult then either finish with 201 or swap in
 * the unverified-account fragment. Every fragment goes on the back stack, and onResume reads the
 * back stack count to decide whether the first fragment still has to be shown.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.fragments.checkout.AmazonSignInFragment
import org.welnovan.androidclient.app.fragments.checkout.PrimeUnverifiedAccountFragment
import org.welnovan.androidclient.app.models.customer.CustomerSession

class ExclusivePrimeShowtimeActivity : BaseActivity() {
    override fun getPageInfo(): PageInfo? = null

    override fun onNetworkDialogDismissed() {

    }

    // Request codes 1, 3 and 5 come back from the Amazon sign-in and verification flows
    private fun isVerifiedResult(requestCode: Int, resultCode: Int) =
        (requestCode == 1 ||
                requestCode == 3 ||
                requestCode == 5) &&
                resultCode == Activity.RESULT_OK

    companion object {

        /**
         * Routes the listener callback through runOnUiThread, so fragment transactions and title
         * changes happen on the main thread whichever thread the listener fires on.
         */
        private fun retryFromFragment(activity: ExclusivePrimeShowtimeActivity) = activity.verifyOnUiThread()

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int) {
            with (Intent(activity, ExclusivePrimeShowtimeActivity::class.java)) {
                activity.startActivityForResult(this, requestCode)
                activity.overridePendingTransition(org.welnovan.androidclient.app.R.anim.slide_up, org.welnovan.androidclient.app.R.anim.slide_down)
            }
        }

        private fun checkPrimeStatus(activity: ExclusivePrimeShowtimeActivity) {
            with (activity) {
                // Skips the work once the activity is finishing, so a late callback does not
                // commit a fragment or set a result on a closing activity.
                if (!isFinishing) {
                    if (CustomerSession.getInstance().isVerified()) {
                        // The launcher receives 201 on success. This differs from RESULT_OK (-1),
                        // so the caller has to check for 201 itself.
                        setResult(201)
                        finish()
                    } else {
                        actionBar.setTitle(getString(AppResources.string.amazon_unable_to_verify))
                        showFragment(PrimeUnverifiedAccountFragment(), "Unverified")
                    }
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other pair of request and result codes falls through to super, so FragmentActivity
        // can still deliver results for requests started elsewhere, such as by its fragments.
        if (isVerifiedResult(requestCode, resultCode)) {
            if (CustomerSession.getInstance().isVerified()) {
                setResult(201)
                finish()
            } else {
                actionBar.setTitle(getString(AppResources.string.amazon_unable_to_verify))
                showFragment(PrimeUnverifiedAccountFragment(), "Unverified")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed pops the fragment back stack first if it has entries, and finish
        // then closes the activity anyway, so a back press always leaves the screen.
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.layout.checkout_prime_exclusive_showtime)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(AppResources.menu.menu_close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            AppResources.id.action_close -> {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Click")
                        .setClickLabel("Close")
                        .toMap()
                )
                // Canceled tells the launcher the user left without being verified.
                setResult(Activity.RESULT_CANCELED)
                finish()
                overridePendingTransition(org.welnovan.androidclient.app.R.anim.slide_up, org.welnovan.androidclient.app.R.anim.slide_down)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Shows the sign-in fragment only while the back stack is empty. Returning to the activity
        // after the unverified fragment was pushed therefore does not stack another sign-in
        // fragment on top.
        if (supportFragmentManager.backStackEntryCount < 1) {
            actionBar.setTitle(getString(AppResources.string.amazon_prime_exclusive))
            with (AmazonSignInFragment()) {
                // The listener goes through retryFromFragment, so the status is checked again on
                // the UI thread.
                setVerificationListener {
                    retryFromFragment(this@ExclusivePrimeShowtimeActivity)
                }
                showFragment(this, "verification")
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Hides the up arrow; the close menu item is the way out instead.
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    fun verifyOnUiThread() = runOnUiThread {
        checkPrimeStatus(this)
    }

    fun showFragment(fragment: Fragment, tag: String) {
        // replace together with addToBackStack makes every shown fragment a back stack entry,
        // which is what onResume counts.
        supportFragmentManager.beginTransaction()
            .replace(AppResources.id.primeShowtimeExclusiveContent, fragment)
            .addToBackStack(tag)
            .commit()
    }

}
