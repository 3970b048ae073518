/*
 * Hosts the CSAT rating dialog in a separate task and, once the rating is submitted or dismissed,
 * closes that task and may relaunch UjetActivity. start copies the caller's extras into the
 * intent, onCreate reads them back into newCommState and activityExtras and shows
 * CsatRatingDialogFragment, and both OnCsatRatingListener callbacks route into finishAndClose.
 */
package co.lorbemex.android.app.csat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.OnCsatRatingListener
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.Logger
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.csat.rating.CsatRatingDialogFragment

class UjetCsatActivity : BaseActivity2(), OnCsatRatingListener {
    /**
     * Whether [UjetActivity] is started with a new communication state when this activity closes.
     */
    var newCommState = false


    /**
     * The launching activity's extras, copied in by start; null when the activity was started
     * without them.
     */
    var activityExtras: Bundle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        newCommState = intent?.getBooleanExtra("new_comm_state", false) ?: false
        activityExtras = intent?.extras?.getBundle("ujet_activity_extras")

        // A null savedInstanceState means first creation, so recreation after a configuration
        // change does not show a second dialog on top of the restored one.
        if (savedInstanceState == null && FragmentNavigator.canCommitFragments(this)) {
            val dialog = CsatRatingDialogFragment()
            dialog.show(supportFragmentManager, CsatRatingDialogFragment::class.java.simpleName)
        }
    }

    override fun onCsatSubmitted() {
        finishAndClose()
    }

    override fun onCsatDismissed() {
        finishAndClose()
    }


    /**
     * Close [UjetCsatActivity] and return to [UjetActivity] with a new communication state
     * or IVR mode, depending on the extras.
     */
    fun finishAndClose() {
        // The task is removed before any relaunch, so UjetActivity starts outside this closing
        // task.
        finishAndRemoveTask()
        // Start with a new communication state if requested
        if (newCommState) {
            UjetActivity.startWithNewCommState(this, true)
        }
        // IVR mode is started only when extras were passed; a missing ivr_mode entry means false.
        activityExtras?.let {
            UjetActivity.startIvrMode(this, it.getBoolean("ivr_mode", false))
        }
    }

    override fun ensureWebViewEnabled() {
        if (WebViewUtils.isWebViewDisabled(applicationContext)) {
            Logger.error("Web view is disabled")
            WebViewUtils.handleWebViewDisabled(applicationContext)
        }
    }


    companion object Launcher {

        fun start(activity: Activity) {
            val intent = Intent(activity, UjetCsatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Stored under ujet_activity_extras, the key onCreate reads back into activityExtras.
            activity.intent.getExtras()?.let { intent.putExtra("ujet_activity_extras", it) }
            activity.startActivity(intent)
        }
    }
}
