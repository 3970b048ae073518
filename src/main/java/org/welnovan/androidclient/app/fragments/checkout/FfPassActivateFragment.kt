/*
 * Lets a user enter a loyalty card identity for a reward program and submit it as a vendor loyalty
 * card request. The factory stores a new-user flag and the RewardProgram in the fragment's
 * arguments. onStart reads the flag to pick the title and the page analytics action, then wires
 * the submit button and a text watcher that enables the button. Submitting shows a progress
 * dialog, builds a VendorLoyaltyCardRequest for the program's vendorId, and reports the outcome to
 * the host through OnRewardProgramUpdated. Views are looked up through a per-view cache that
 * onDestroyView empties.
 */
package org.welnovan.androidclient.app.fragments.checkout

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import f.a0.o

import lib.core.shared.base.analytics.events.ActionEventBuilder
import lib.core.shared.base.analytics.events.PageEventBuilder
import loyalty.VendorLoyaltyCardRequest

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.views.common.RoundedEditText

class FfPassActivateFragment : Fragment() {

    /**
     * Created on the first submission and reused by later ones; every request callback dismisses
     * it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Null when the host context does not implement OnRewardProgramUpdated. Every call on it is
     * null-safe, so in that case results are dropped without notice.
     */
    private var listener: OnRewardProgramUpdated? = null
    /**
     * Maps view id to the view found in the current layout. It is created lazily and emptied in
     * onDestroyView, so views from a destroyed layout are not handed out after the view is
     * recreated.
     */
    private var viewCache: MutableMap<Int, View>? = null

    companion object {
        @JvmField val FACTORY = FragmentFactory()
    }

    class FragmentFactory {
        /**
         * The keys "isNewUser" and "rewardProgram" must match the keys that onStart and
         * submitIdentity read back.
         */
        fun newInstance(isNewUserWithRewardsProgram: Boolean, rewardProgram: RewardProgram): Fragment {
            val fragment = FfPassActivateFragment()
            val args = Bundle()
            args.putBoolean("isNewUser", isNewUserWithRewardsProgram)
            args.putParcelable("rewardProgram", rewardProgram)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnRewardProgramUpdated
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ff_pass_activate_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        val pageHits: String
        // If the arguments or the flag are missing, the comparison is false, so the screen shows
        // the welcome-back title and logs "ExistingAccount".
        if (arguments?.getBoolean("isNewUser") == true) {
            val ffPassTitle = findCachedView(R.id.ffPassTitle) as TextView
            ffPassTitle.text = getString(R.string.thanks_for_joining_atom)
            pageHits = "NewAccount"
        } else {
            val ffPassTitle = findCachedView(R.id.ffPassTitle) as TextView
            ffPassTitle.text = getString(R.string.welcome_back)
            pageHits = "ExistingAccount"
        }
        AtomAnalytics.logAndSetCategory("AddPassModal")
        // This runs on every onStart, so returning to the screen logs another page hit.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(PageEventBuilder().apply {
            setAction(pageHits)
            setLabel("Diff")
        }.build())
        (findCachedView(R.id.ffPassSubmitBtn) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(ActionEventBuilder().apply {
                    setTarget("ConnectPass")
                    setLabel("Diff")
                }.build())
                submitIdentity()
            }
        })

        (findCachedView(R.id.ffPassIdentity) as RoundedEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any non-empty text enables submit, including text that is only whitespace, because
            // nothing is trimmed here. For example, "  " enables the button, but submitIdentity
            // trims it to "".
            override fun afterTextChanged(s: Editable?) {
                (findCachedView(R.id.ffPassSubmitBtn) as Button).isEnabled = (s?.length ?: 0) > 0
            }

        })
    }

    private fun submitIdentity() {
        // Trimmed before it is sent. Null editor text becomes "".
        val identity = (findCachedView(R.id.ffPassIdentity) as RoundedEditText).text?.toString()?.trim() ?: ""

        if (o.o(identity)) {
            return
        }

        // If the "rewardProgram" argument is missing, nothing happens: no dialog is shown and no
        // request is made.
        arguments?.getParcelable<RewardProgram>("rewardProgram")?.let { rewardProgram ->
            if (progressDialog == null) {
                progressDialog = ProgressDialog(getLifecycleActivity())
            }

            progressDialog?.setMessage(getString(R.string.rewardProgramSavingRewardCard))
            progressDialog?.show()

            object: VendorLoyaltyCardRequest(getLifecycleActivity() as? BaseActivity, rewardProgram.vendorId, identity) {

                // The dialog is dismissed before the host is told that the card was saved.
                override fun onSuccess(program: RewardProgram) {
                    progressDialog?.dismiss()
                    listener?.update(true)
                }

                // Only the two known error codes show a message dialog and log an error event. The
                // method returns true just for those two codes. The listener receives false for
                // every error, known or not.
                override fun handleError(error: BaseRequest.RequestError): Boolean {
                    var acted = false

                    progressDialog?.dismiss()

                    when (error.errorCode()) {
                        "INVALID_LOYALTY_CARD_NUMBER" -> {
                            DialogActivity.startMessageDialog(getLifecycleActivity(), "", getString(R.string.rewardProgramsInvalidCard))
                            acted = true
                        }
                        "InvalidVendorId" -> {
                            DialogActivity.startMessageDialog(getLifecycleActivity(), "", getString(R.string.rewardProgramsUnsupportedTheater))
                            acted = true
                        }
                    }

                    if (acted) {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(ActionEventBuilder().apply {
                            setCategory("Error")
                            setAction("RewardProgram")
                            setLabel(error.errorCode())
                            putValue("value2", error.errorMessage())
                        }.build())
                    }

                    listener?.update(false)

                    return acted
                }

                // Dismisses the dialog and reports false before deferring to the base class
                // handling.
                override fun onFailure(method: String) {
                    progressDialog?.dismiss()
                    listener?.update(false)
                    super.onFailure(method)
                }
            }
        }
    }

    /**
     * Returns null when the fragment has no view or the id is not found. Misses are not cached, so
     * the next call looks the id up again.
     */
    fun findCachedView(viewId: Int): View? {
        if (null == viewCache) {
            viewCache = mutableMapOf()
        }
        // This cast is non-null because the map was created just above if it was absent.
        val viewCache = viewCache as MutableMap<Int, View>

        var view = viewCache[viewId]
        if (null == view) {
            view = getView()?.findViewById(viewId)
            if (null != view) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the references to views of the layout that is being torn down.
        clearViewCache()
    }

    /**
     * Receives true after a card is saved, and false after any error or failure.
     */
    interface OnRewardProgramUpdated {
        fun update(isUpdated: Boolean)
    }
}
