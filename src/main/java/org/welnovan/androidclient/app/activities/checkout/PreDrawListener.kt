/*
 * Binds the chosen ad into the order screen's ad target on the target view's first pre-draw, once
 * its size is known, then fires the impression and hides the spinner.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.view.View
import android.view.ViewTreeObserver
import com.braze.ui.support.convertDpToPixels
import org.welnovan.androidclient.app.models.ads.AdUnit

class PreDrawListener(
    private val view: View, private val activity: OrderSuccessActivity, private val ad: AdUnit?
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val width = view.width
        // Size is read before the listener is removed; the height leaves a 20 dp margin converted
        // to pixels. Removing the listener makes this run only once.
        val height = view.height - convertDpToPixels(activity, 20.0)
        view.viewTreeObserver.removeOnPreDrawListener(this)

        OrderSuccessActivity.getAdTarget(activity)!!.apply {
            placement = ad
            onVideoReady(width, height)
            bind()
        }
        ad?.apply {
            fireImpression()
        }
        OrderSuccessActivity.getBinding(activity).loadingSpinner.hide()
        return true
    }
}
