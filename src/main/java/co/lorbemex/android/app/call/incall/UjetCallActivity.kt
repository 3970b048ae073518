/*
 * Hosts the in-call screen as one fragment in an activity. Error details are read from the
 * launching or any later intent into three fields, and those fields feed the fragment factory.
 * onCreate adds the fragment only when none with the tag exists yet. onNewIntent swaps in a fresh
 * fragment built from the new extras. The Launcher starts the activity with flags that bring a
 * running instance forward.
 */
package co.lorbemex.android.app.call.incall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.WindowHelper

internal class UjetCallActivity : BaseActivity2() {
    /**
     * These three fields are filled by readErrorExtras and read when the fragment is built, so
     * readErrorExtras must run first.
     */
    private var errorMessage: String? = null
    private var errorReason: String? = null
    private var conflictError = false

    override fun ensureWebViewEnabled() {
        if (WebViewUtils.isWebViewDisabled(applicationContext)) {
            Logger.error("Web view is disabled")
            WebViewUtils.handleWebViewDisabled(applicationContext)
        }
    }

    /**
     * Each field changes only when its extra is present, so a later intent without error_code
     * keeps the earlier message. Example: code 409 with "Busy" sets conflictError true and keeps
     * "Busy"; 409 with an empty message, or 500, sets the generic connect-fail string.
     */
    private fun readErrorExtras(intent: Intent?) {
        if (intent != null && intent.hasExtra("error_reason")) {
            errorReason = intent.getStringExtra("error_reason")
        }

        if (intent != null && intent.hasExtra("error_code")) {
            val errorCode = intent.getIntExtra("error_code", 0)
            var errorMessage: String? = null
            if (intent.hasExtra("error_message")) {
                errorMessage = intent.getStringExtra("error_message")
            }

            // Only a 409 with a message of its own keeps that message
            this.errorMessage = if (errorCode == 409 && !errorMessage.isNullOrEmpty()) {
                conflictError = true
                errorMessage
            } else {
                conflictError = false
                getString(R.string.ujet_error_call_connect_fail_android)
            }
        }
    }

    override fun onBackPressed() {
        // The last entry is never popped, so the container is not left empty; the activity
        // finishes instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ujet_activity_in_call)

        // Status bar color
        val ujetStyle = ServiceProvider.provideUjetStyle(this)
        window.statusBarColor = ujetStyle.colorPrimary()

        WindowHelper.configureWindow(this)

        readErrorExtras(intent)

        // After recreation the fragment manager restores the tagged fragment, and adding another
        // would duplicate it.
        if (supportFragmentManager.findFragmentByTag("InCallFragment") == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container,
                            InCallFragment.FACTORY.create(errorReason, errorMessage, conflictError), "InCallFragment")
                    .commit()
        }
        Logger.debug("UjetCallActivity is created")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger.info("Started the call activity with new intent")

        readErrorExtras(intent)

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // Replace old fragment
        val oldFragment = supportFragmentManager.findFragmentByTag("InCallFragment")
        // Removing and adding in one transaction means the tag never matches two fragments at
        // once.
        oldFragment?.let { fragmentTransaction.remove(it) }

        fragmentTransaction.add(R.id.fragment_container,
                InCallFragment.FACTORY.create(errorReason, errorMessage, conflictError), "InCallFragment")
                .commit()
    }

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, UjetCallActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }

    }
}
