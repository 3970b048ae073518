/*
 * After a rating fails to send, this shows a confirmation dialog that can't be cancelled. Retry
 * opens a new rating dialog and closes this one. Close and the cancel view both tell the host
 * activity that the rating was dismissed.
 */
package co.lorbemex.android

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.app.csat.rating.CsatRatingDialogFragment
import co.lorbemex.android.libs.FancyButtons.FancyButton

/** The rating could not be sent: try again (the rating dialog comes back) or give up. */
class CsatRetryDialogFragment @Keep constructor() : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_alert_confirmation
            title = getString(R.string.ujet_rating_retry_title)
            gravity = Gravity.CENTER
        }.message(R.string.ujet_rating_retry_message).cancelable(false).build()
        dialog.findViewById<TextView>(R.id.description).setTextColor(ujetStyle().secondaryTextColor())
        dialog.findViewById<FancyButton>(R.id.first_button).apply {
            setText(R.string.ujet_common_retry)
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), this)
            setOnClickListener {
                // The new dialog is shown before this one is dismissed, while this fragment still
                // has its parentFragmentManager.
                CsatRatingDialogFragment().show(parentFragmentManager, "CsatRatingDialogFragment")
                dismiss()
            }
        }
        dialog.findViewById<FancyButton>(R.id.second_button).apply {
            setText(R.string.ujet_common_close)
            ThemeUtils.applySecondaryButtonStyle(ujetStyle(), this)
            setOnClickListener { sendCancelResult() }
        }
        dialog.findViewById<android.view.View>(R.id.cancel_button).setOnClickListener { sendCancelResult() }
        return dialog
    }

    /**
     * The close button and the cancel view both end here. The activity hears of it only if it
     * implements OnCsatRatingListener, and the dialog closes either way.
     */
    override fun sendCancelResult() {
        (activity as? OnCsatRatingListener)?.onCsatDismissed()
        dismiss()
    }
}
