/*
 * Lets the user switch one boolean setting on or off and hands the final value back to the screen
 * that launched it. launch passes the current value in the "useAListBenefits" extra, and onCreate
 * uses it to set the switch. Each toggle logs an analytics click and refreshes the description.
 * onBackPressed reads the switch and returns it under the same extra key with RESULT_OK.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import app.databinding.CheckoutListManagementBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics

class AListManagementActivity : BaseActivity() {

    private lateinit var binding: CheckoutListManagementBinding

    override fun getPageInfo(): PageInfo? = PageInfo("AListToggle")

    override fun getScreenTitle(): String = getString(AppResources.string.checkout_a_list_management_title)

    override fun onNetworkDialogDismissed() {

    }

    companion object {

        /**
         * Declared as a private extension in the companion so it can reach updateToggleUi on the
         * instance; the dispatched click label is "On" when checked and "Off" otherwise.
         */
        private fun AListManagementActivity.onToggleChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setClickLabel(
                    when {
                        isChecked -> "On"
                        else -> "Off"
                    }
                ).toMap()
            )
            updateToggleUi(isChecked)
        }

        @JvmStatic
        fun launch(context: Context, useAListBenefits: Boolean, requestCode: Int) {
            // The cast to Activity throws ClassCastException if a context that is not an Activity,
            // such as the application context, is passed.
            with(Intent(context, AListManagementActivity::class.java)) {
                // This key must match the one read in onCreate and written in onBackPressed, since
                // the caller reads the result back under it.
                putExtra("useAListBenefits", useAListBenefits)
                (context as Activity).startActivityForResult(this, requestCode)
            }
        }

    }

    override fun onBackPressed() {
        Intent().also {
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // gets RESULT_OK with the switch state even when nothing was toggled.
            it.putExtra("useAListBenefits", binding.toggleSwitch.isChecked)
            setResult(Activity.RESULT_OK, it)
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CheckoutListManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Defaults to true when the extra is absent. updateToggleUi is called directly because the
        // listener is attached only afterwards and so does not fire for this first value.
        binding.toggleSwitch.isChecked = intent.getBooleanExtra("useAListBenefits", true)
        updateToggleUi(binding.toggleSwitch.isChecked)

        binding.toggleSwitch.setOnCheckedChangeListener {
                buttonView, isChecked -> onToggleChanged(buttonView, isChecked)
        }
    }

    fun updateToggleUi(isChecked: Boolean) {
        binding.toggleDescription.setText(
            when {
                isChecked -> AppResources.string.checkout_a_list_management_toggle_on_description
                else -> AppResources.string.checkout_a_list_management_toggle_off_description
            }
        )
        // The description's enabled state follows the switch, so its enabled or disabled styling
        // shows whether the option is on.
        binding.toggleDescription.isEnabled = isChecked
    }
}
