/*
 * Shows a checkout notice screen whose only control is a close button, and logs a page view each
 * time it starts. The button reference is filled in onCreateView and given its listener in
 * onStart, so onStart relies on the view already existing. Closing finishes the host activity with
 * result code 401 and a slide animation.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents

class PrimeUnverifiedAccountFragment : Fragment() {

    /**
     * The result is set before finish so the caller receives it. The transition call comes after
     * finish so the slide animation applies to the exit, and the safe calls do nothing once the
     * fragment is detached.
     */
    private fun onCloseButtonClicked(view: View) {
        activity?.setResult(401)
        activity?.finish()
        activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ret = inflater.inflate(R.layout.checkout_prime_unverified_account, container, false)
        // requireViewById throws when the id is absent from the inflated layout, instead of
        // leaving a null button.
        closeBtn = ret.requireViewById(R.id.closeBtn)
        return ret
    }

    override fun onStart() {
        super.onStart()

        //log analytics
        AtomAnalytics.logAndSetCategory("AmazonPrimeExclusiveSignInNotPrime")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit().toMap())

        // initialize view content after views have been created
        closeBtn.setOnClickListener { onCloseButtonClicked(it) }

    }

    /**
     * It is assigned in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var closeBtn: Button
}
