/*
 * Shows a MessageDialog bottom sheet inside its own activity and hands the user's choice back to
 * the caller as an activity result. A Launcher function starts the activity for a result with a
 * fade-in. It puts the title and message in the intent, using an empty string when either is null,
 * and may add action labels and a data bundle. onCreate reads those extras, shows the sheet and
 * keeps the bundle. Each dialog callback then returns the bundle through finishWithResult:
 * RESULT_OK for the primary action, and code 2 for a dismissal or the secondary action.
 */
package org.welnovan.androidclient.app.activities.dialog

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.datepicker.MessageDialog
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents

class BottomDialogActivity : BaseActivity(), MessageDialog.MessageDialogListener {
    /**
     * Read from the "actionIntent" extra in onCreate; when it is present, the primary action
     * starts it before finishing.
     */
    var actionIntent: Intent? = null
    /**
     * Taken from the launch intent and copied back into every result intent by finishWithResult.
     */
    var dataBundle: Bundle? = null

    companion object Launcher {
        fun launch(activity: Activity, titleText: String?, messageText: String?, requestCode: Int) {
            val intent = Intent(activity, BottomDialogActivity::class.java)
            intent.putExtra("title", titleText ?: "")
            intent.putExtra("message", messageText ?: "")
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(android.R.anim.fade_in, 0)
        }

        /**
         * Null action labels are left out of the intent, so onCreate reads them as null; 32767 is
         * the request code when none is passed.
         */
        fun launchWithActions(
            activity: Activity,
            titleText: String? = null,
            messageText: String? = null,
            primaryActionText: String? = null,
            secondaryActionText: String? = null,
            dataBundle: Bundle? = null,
            requestCode: Int = 32767
        ) {
            val intent = Intent(activity, BottomDialogActivity::class.java)
            intent.putExtra("title", titleText ?: "")
            intent.putExtra("message", messageText ?: "")
            primaryActionText?.let { intent.putExtra("primaryActionText", it) }
            secondaryActionText?.let { intent.putExtra("secondaryActionText", it) }
            dataBundle?.let { intent.putExtra("dataBundle", it) }
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(android.R.anim.fade_in, 0)
        }

        /**
         * Starting through the fragment delivers the result to the fragment; the transition is
         * skipped when fragment.activity is null.
         */
        fun launchFromFragment(
            fragment: Fragment,
            titleText: String? = null,
            messageText: String? = null,
            requestCode: Int = 32767
        ) {
            val intent = Intent(fragment.activity, BottomDialogActivity::class.java)
            intent.putExtra("title", titleText ?: "")
            intent.putExtra("message", messageText ?: "")
            fragment.startActivityForResult(intent, requestCode)
            fragment.activity?.overridePendingTransition(android.R.anim.fade_in, 0)
        }
    }

    override fun getPageInfo(): BaseActivity.PageInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_bottom_dialog)
        val dialog = MessageDialog.Factory.create(
            intent.getStringExtra("title"),
            intent.getStringExtra("message"),
            intent.getStringExtra("primaryActionText"),
            intent.getStringExtra("secondaryActionText")
        )
        dataBundle = intent.getBundleExtra("dataBundle")
        actionIntent = intent.getParcelableExtra("actionIntent")
        // A sheet restored with the activity (after a rotation, say) is kept, not shown twice.
        if (supportFragmentManager.findFragmentByTag("dialog_bottom_sheet") == null) {
            dialog.show(supportFragmentManager, "dialog_bottom_sheet")
        }
    }

    override fun onDialogDismissed() {
        // Code 2 differs from both RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
        // a dismissal from a primary choice or a back press.
        finishWithResult(2)
        // Called after finish so the activity fades out instead of using the default exit
        // animation.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onPrimaryAction() {
        actionIntent?.let {
            // A failure to start the intent, such as no matching activity, is only reported to
            // analytics; the activity still finishes with RESULT_OK.
            try {
                startActivity(it)
            } catch (ex: Exception) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("Error")
                        .setAction("DialogAction")
                        .toMap()
                )
            }
        }

        finishWithResult(RESULT_OK)
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onSecondaryAction() {
        finishWithResult(2)
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onNetworkDialogDismissed() {
    }

    /**
     * The result is set before finish so it reaches the caller; the result intent is sent even
     * when there is no bundle.
     */
    fun finishWithResult(resultCode: Int) {
        val resultIntent = Intent()
        dataBundle?.let { resultIntent.putExtra("dataBundle", it) }
        setResult(resultCode, resultIntent)
        finish()
    }
}
