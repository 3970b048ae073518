/*
 * After a rating is sent, this shows a thank-you dialog that can't be cancelled, with a check icon
 * and the success message. Its confirm button tells the host activity that the rating was
 * submitted, then closes the dialog.
 */
package co.lorbemex.android

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import co.lorbemex.android.libs.FancyButtons.FancyButton

/** Thanks the end user for the rating; closing it ends the rating screen. */
class CsatSuccessDialogFragment @Keep constructor() : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_alert
            title = getString(R.string.ujet_rating_success_title)
            gravity = Gravity.CENTER
            // WRAP_CONTENT replaces the builder's MATCH_PARENT default, so the window is only as
            // wide as its content.
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }.cancelable(false).build()
        dialogMessage = getString(R.string.ujet_rating_success_message)
        setupContent()
        dialog.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ujet_ic_check)
        dialog.findViewById<FancyButton>(R.id.confirm).apply {
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), this)
            setOnClickListener { sendCancelResult() }
        }
        return dialog
    }

    /**
     * Because the dialog can't be cancelled, confirm is the only way out. The activity learns of
     * the submitted rating only if it implements OnCsatRatingListener.
     */
    override fun sendCancelResult() {
        (activity as? OnCsatRatingListener)?.onCsatSubmitted()
        dismiss()
    }
}
