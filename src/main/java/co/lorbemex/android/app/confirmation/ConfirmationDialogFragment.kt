/*
 * Shows a non-cancelable two-button confirmation dialog and reports which control was pressed to
 * the parent fragment manager as a fragment result. newInstance packs the title, message, button
 * labels, request key and request code into the arguments bundle. onCreate reads them back into
 * the public fields, and onCreateDialog builds the themed views from those fields. Each of the
 * three controls ends in sendCancelResult or sendButtonResult, which post a bundle under
 * requestKey and then dismiss the dialog.
 */
package co.lorbemex.android.app.confirmation

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.libs.FancyButtons.FancyButton

class ConfirmationDialogFragment @Keep constructor() : BaseDialogFragment() {
    var title: String? = null
    var message: String? = null
    var firstButton: String? = null
    var secondButton: String? = null
    var requestKey: String? = null
    /**
     * Int.MIN_VALUE is what a caller receives as request_code when the arguments carried no
     * request code.
     */
    var requestCode = Int.MIN_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in newInstance; a mismatched key silently yields
        // null or Int.MIN_VALUE.
        arguments?.let {
            title = it.getString("title", null)
            message = it.getString("message", null)
            firstButton = it.getString("first_button", null)
            secondButton = it.getString("second_button", null)
            requestKey = it.getString("args_request_key", null)
            requestCode = it.getInt("args_request_code", Int.MIN_VALUE)
        }
        // A null or empty label for either button makes the dialog dismiss itself during creation.
        if (TextUtils.isEmpty(firstButton) || TextUtils.isEmpty(secondButton)) {
            dismiss();
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder()
        builder.layoutResId = R.layout.ujet_dialog_alert_confirmation
        builder.gravity = Gravity.CENTER
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Not cancelable, so back presses and outside touches do not close it; only the cancel,
        // first and second controls do, and each of them posts a result.
        val dlg: Dialog = builder
            .cancelable(false)
            .build()
        // Set title
        val titleTv = dlg.findViewById<View>(R.id.title) as TextView
        ThemeUtils.applyFont(ujetStyle(), titleTv)
        titleTv.setTextColor(ujetStyle().primaryTextColor())
        // A null or empty title hides the view with GONE so it takes no space in the layout.
        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.text = title
            titleTv.visibility = View.VISIBLE
        }
        val dividerLine = dlg.findViewById<View>(R.id.divider_line) as LinearLayout
        dividerLine.setBackgroundColor(ujetStyle().dividerColor())
        // Set description
        val description = dlg.findViewById<View>(R.id.description) as TextView
        ThemeUtils.applyFont(ujetStyle(), description)
        description.setTextColor(ujetStyle().secondaryTextColor())
        // The message follows the same rule as the title: null or empty hides the description
        // entirely.
        if (TextUtils.isEmpty(message)) {
            description.visibility = View.GONE
        } else {
            description.text = message
            description.visibility = View.VISIBLE
        }
        // Set cancel button
        val cancelButton = dlg.findViewById<View>(R.id.cancel_button) as ImageButton
        cancelButton.setOnClickListener { sendCancelResult() }
        // Set first button
        val okButton = dlg.findViewById<View>(R.id.first_button) as FancyButton
        okButton.setText(firstButton)
        okButton.setOnClickListener { sendButtonResult("extras_first_button_clicked") }
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), okButton)
        // Set second button
        val snoozeButton = dlg.findViewById<View>(R.id.second_button) as FancyButton
        snoozeButton.setText(secondButton)
        snoozeButton.setOnClickListener {
            sendButtonResult("extras_second_button_clicked")
        }
        ThemeUtils.applySecondaryButtonStyle(ujetStyle(), snoozeButton)
        return dlg
    }

    /**
     * Results are posted under requestKey; with a null key no result is delivered, but the dialog
     * is still dismissed.
     */
    override fun sendCancelResult() {
        // Send cancel result
        val result = bundleOf(
            "request_code" to requestCode, "result_code" to Activity.RESULT_CANCELED
        )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, result)
        }
        dismiss()
    }

    /**
     * For the first button the bundle is extras_first_button_clicked=true, request_code from the
     * arguments, and result_code=RESULT_OK, so listeners can tell the buttons apart by which key
     * is present.
     */
    fun sendButtonResult(buttonKey: String) {
        // Send button result
        val result = bundleOf(
            buttonKey to true,
            "request_code" to requestCode, "result_code" to Activity.RESULT_OK
        )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, result)
        }
        dismiss()
    }


    companion object Factory {

        /**
         * Title and message may be null and simply hide their views, while both button labels are
         * required to be non-empty for the dialog to stay open.
         */
        fun newInstance(
            requestKey: String,
            requestCode: Int,
            title: String?,
            message: String?,
            firstButtonText: String,
            secondButtonText: String
        ) = ConfirmationDialogFragment().apply {
            val args = bundleOf(
                "title" to title, "message" to message,
                "first_button" to firstButtonText, "second_button" to secondButtonText,
                "args_request_key" to requestKey, "args_request_code" to requestCode
            )
            setArguments(args)
        }
    }
}
