/*
 * Hosts InAppIvrCallDialogFragment and shows it only when no fragment with its tag exists, so a
 * recreated activity does not stack a second dialog. start launches the activity with NEW_TASK,
 * which allows starting it from a non-activity context, and REORDER_TO_FRONT, which brings a
 * running instance forward.
 */
package co.lorbemex.android.app.call.inappivr.incall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.Logger
import co.lorbemex.android.WebViewUtils

/**
 * Hosts the in-app IVR call dialog.
 */
class UjetInAppIvrActivity : BaseActivity2() {

    /**
     * When web views are disabled, it only logs and hands the case to WebViewUtils.
     */
    override fun ensureWebViewEnabled() {
        if (WebViewUtils.isWebViewDisabled(applicationContext)) {
            Logger.error("Web view is disabled")
            WebViewUtils.handleWebViewDisabled(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag("InAppIvrCallDialogFragment") == null) {
            InAppIvrCallDialogFragment().show(supportFragmentManager, "InAppIvrCallDialogFragment")
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UjetInAppIvrActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            })
        }
    }
}
