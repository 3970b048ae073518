/*
 * Collects a reward card number, enables the submit button only while the field has text, and on
 * submit starts a request linking the trimmed number to the vendor of the RewardProgram passed in
 * the arguments. newInstance stores the arguments, onAttach picks up the host as the result
 * listener, and onCreateView inflates the binding that onStart and saveRewardCard use. onStart
 * sets the title, logs a page view and wires the click handler and text watcher, which onStop
 * removes again. The nested request subclass reports the outcome: success, error or no network
 * each dismiss the shared progress dialog and notify the listener.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding.FfPassActivateFragmentBinding
import loyalty.VendorLoyaltyCardRequest
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram
import org.welnovan.androidclient.app.request.BaseRequest

class AddRewardCardFragment : Fragment() {

    /**
     * Receives true only from onSuccess, and false from handleError (whether or not the code was
     * recognised) and from onNoNetwork.
     */
    interface OnResultListener {
        fun onResult(success: Boolean)
    }

    companion object factory {
        /**
         * The keys "isNewUser" and "rewardProgram" must match those read back in onStart and
         * saveRewardCard.
         */
        fun newInstance(isNewUser: Boolean, rewardProgram: RewardProgram): Fragment {
            val fragment = AddRewardCardFragment()
            val args = Bundle()
            args.putBoolean("isNewUser", isNewUser)
            args.putParcelable("rewardProgram", rewardProgram)
            fragment.arguments = args
            return fragment
        }
    }

    //region Internal Class
    private class AddRewardCardCallback(
        cardNumber: String,
        private val fragment: AddRewardCardFragment,
        activity: FragmentActivity?,
        vendorId: String?
    ) : VendorLoyaltyCardRequest(activity as? BaseActivity, vendorId, cardNumber) {

        /**
         * The returned RewardProgram is not used; the outcome is reported only as true.
         */
        override fun onSuccess(rewardProgram: RewardProgram?) {
            fragment.progressDialog?.dismiss()
            fragment.listener?.onResult(true)
        }

        /**
         * Only the two listed codes show a message dialog and return true, so the caller treats
         * them as handled; any other code returns false and shows no dialog here. Either way the
         * listener receives false.
         */
        override fun handleError(requestError: BaseRequest.RequestError): Boolean {
            fragment.progressDialog?.dismiss()
            var handled = true
            when (requestError.code) {
                "INVALID_LOYALTY_CARD_NUMBER" -> DialogActivity.startMessageDialog(
                    fragment.activity,
                    "",
                    fragment.getString(R.string.rewardProgramsInvalidCard)
                )

                "InvalidVendorId" -> DialogActivity.startMessageDialog(
                    fragment.activity,
                    "",
                    fragment.getString(R.string.rewardProgramsUnsupportedTheater)
                )

                else -> handled = false
            }
            // Only recognised codes are logged, with the error code and description as values.
            if (handled) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setAction("Error")
                        .setLabel("RewardProgram")
                        .setStringValue(requestError.code)
                        .putStringValue("value2", requestError.description)
                        .toMap()
                )
            }
            fragment.listener?.onResult(false)
            return handled
        }

        /**
         * The dialog is dismissed and failure reported before the base class handles the
         * no-network case.
         */
        override fun onNoNetwork(method: String) {
            fragment.progressDialog?.dismiss()
            fragment.listener?.onResult(false)
            super.onNoNetwork(method)
        }
    }
    //endregion

    private var progressDialog: ProgressDialog? = null
    private var listener: OnResultListener? = null
    private var identityWatcher: TextWatcher? = null

    private var _binding: FfPassActivateFragmentBinding? = null
    /**
     * Valid only between onCreateView and the end of the view's life; reading it while _binding is
     * null throws.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement OnResultListener, listener stays null and results are
        // dropped.
        listener = context as? OnResultListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FfPassActivateFragmentBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onStart() {
        super.onStart()

        // Determinate whether we're showing the new user vs existing user message.
        val premiumCardType = if (arguments?.getBoolean("isNewUser", false) == true) {
            // A missing "isNewUser" argument defaults to false, giving the welcome-back title and
            // the "ExistingAccount" label.
            binding.title.text = getString(R.string.thanks_for_joining_atom)
            "NewAccount"
        } else {
            binding.title.text = getString(R.string.welcome_back)
            "ExistingAccount"
        }

        AtomAnalytics.logAndSetCategory("AddPassModal")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.PageViewHit()
                .setLabel(premiumCardType)
                .setStringValue("Diff")
                .toMap()
        )

        // Setting the listener again on each onStart replaces the previous one rather than adding
        // to it.
        binding.submitButton.setOnClickListener(::onConnectClick)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables submit, including whitespace: "  " has length 2 and
                // enables the button, but saveRewardCard trims it to "" and returns.
                binding.submitButton.isEnabled = (s?.length ?: 0) > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        // Kept so onStop can remove it; onStart runs each time the fragment becomes visible, so
        // without removal watchers would pile up.
        identityWatcher = watcher
        binding.identity.addTextChangedListener(watcher)
    }

    override fun onStop() {
        identityWatcher?.let { binding.identity.removeTextChangedListener(it) }
        identityWatcher = null
        super.onStop()
    }

    /**
     * Logs the click before attempting the save.
     */
    private fun onConnectClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("ConnectPass")
                .setStringValue("Diff").toMap()
        )
        saveRewardCard()
    }

    //region Actions
    private fun saveRewardCard() {
        // Store the trimmed form.
        val cardNumber = binding.identity.text?.toString()?.trim() ?: ""
        // A blank number returns without a dialog, a request or a listener call.
        if (cardNumber.isBlank()) {
            return
        }
        // Ensure there is a reward program in context.
        val rewardProgram = arguments?.getParcelable<RewardProgram>("rewardProgram") ?: return
        // Show a progress dialog.
        if (progressDialog == null) {
            // Created once and reused across later submits.
            progressDialog = ProgressDialog(activity)
        }
        progressDialog?.setMessage(getString(R.string.rewardProgramSavingRewardCard))
        progressDialog?.show()
        // Issue a request to associate this card.
        AddRewardCardCallback(cardNumber, this, activity, rewardProgram.vendorId)
    }
    //endregion
}
