/*
 * Hosts the schedule-time picker screen. onCreate styles the toolbar and status bar, then adds
 * ScheduleTimePickerFragment once, passing the deflection type from the launching intent. The up
 * button follows the fragment back stack depth through onBackStackChanged, which is registered in
 * onCreate and removed in onDestroy. finish is overridden, so leaving through the exit or home
 * menu items closes the whole task.
 */
package co.lorbemex.android.activity.incomingcall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import java.util.Locale

class UjetScheduleTimePickerActivity : BaseActivity2(), FragmentManager.OnBackStackChangedListener {

    override fun ensureWebViewEnabled() {
        if (WebViewUtils.isWebViewDisabled(applicationContext)) {
            Logger.error("Web view is disabled")
            WebViewUtils.handleWebViewDisabled(applicationContext)
        }
    }

    /**
     * Any finish() call on this activity, including the menu handling below, removes the task as
     * well.
     */
    override fun finish() {
        finishAndRemoveTask()
    }

    override fun onBackStackChanged() {
        // The up button shows only while the back stack has entries. For example, popping the last
        // entry hides it, even though onCreate turned it on.
        val supportActionBar = supportActionBar ?: return
        supportActionBar.setDisplayHomeAsUpEnabled(supportFragmentManager.backStackEntryCount > 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ujet_activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        toolbar.setBackgroundColor(ServiceProvider.provideUjetStyle(this).colorPrimary())
        setSupportActionBar(toolbar)

        // Enable up button
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = getString(R.string.ujet_common_support).uppercase(Locale.getDefault())
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        window.statusBarColor = ServiceProvider.provideUjetStyle(this).colorPrimaryDark()

        // After recreation the fragment manager restores the tagged fragment, so the lookup skips
        // adding a second copy.
        if (supportFragmentManager.findFragmentByTag("ScheduleTimePickerFragment") == null) {
            // This is null when the intent has no extras or no such key, and the fragment receives
            // it unchanged.
            val deflectionType = intent?.extras?.getString("schedule_call_deflection_type", null)
            val fragment = ScheduleTimePickerFragment.newInstance(deflectionType)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, "ScheduleTimePickerFragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
        }

        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroy() {
        supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The exit item and the toolbar home button both close the screen through the
            // overridden finish.
            R.id.ujet_menu_item_exit, android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {
        /**
         * The extra is put even when deflectionType is null, as in the call from
         * UjetIncomingCallActivity.
         */
        fun start(context: Context, deflectionType: String?) {
            val intent = Intent(context, UjetScheduleTimePickerActivity::class.java)
            intent.putExtra("schedule_call_deflection_type", deflectionType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }
}
