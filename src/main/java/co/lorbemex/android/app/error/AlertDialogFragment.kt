/*
 * Shows a single-button alert dialog built from fragment arguments and, when a request key was
 * given, reports the outcome to the parent fragment manager as a fragment result. The companion
 * factories fill the arguments bundle. onCreate reads the title, message and icon flag from it,
 * and dismisses at once when there is no message. onCreateDialog builds the view and wires the
 * confirm button. Confirm sends RESULT_OK and cancel sends RESULT_CANCELED, each followed by
 * dismiss, which also calls dismissListener.
 */
package co.lorbemex.android.app.error

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.libs.FancyButtons.FancyButton

class AlertDialogFragment @Keep constructor() : BaseDialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var alertIconEnabled: Boolean = false

    var dismissListener: (() -> Unit)? = null

    /**
     * The result is sent before dismiss, so whoever listens on the request key gets the cancel
     * code before dismissListener runs.
     */
    override fun onCancel() {
        sendResult(RESULT_CANCELED)
        dismiss()
    }

    /**
     * If there are no arguments or no request code, the code falls back to Int.MIN_VALUE; if there
     * is no request key, nothing is sent. Example: createRequestDialog("k", 7, …) followed by
     * confirm sets result "k" to {request_code=7, result_code=RESULT_OK}.
     */
    private fun sendResult(resultCode: Int) {
        val requestKey = arguments?.getString(ARGS_REQUEST_KEY, null)
        // The elvis operator covers a null arguments bundle, where the safe call yields null
        // instead of the default.
        val requestCode = arguments?.getInt(ARGS_REQUEST_CODE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        val result = bundleOf(
            REQUEST_CODE to requestCode,
            RESULT_CODE to resultCode
        )

        requestKey?.let { parentFragmentManager.setFragmentResult(it, result) }
    }

    /**
     * Confirm, cancel and a missing message all end here, so the listener runs after super.dismiss
     * on each of those paths.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            message = getString("message")
            // The common error string is used only when the title is missing or null and "error"
            // is true. createRequestDialog sets "error" to false, so a null title there leaves the
            // dialog untitled.
            title = getString("title", if (getBoolean("error")) getString(R.string.ujet_common_error) else null)
            alertIconEnabled = getBoolean(ARGUMENT_ENABLE_ICON, false)
        }

        // A dialog with nothing to say closes while it is still being created.
        if (message == null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_alert
            title = this@AlertDialogFragment.title
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val dialog = builder.cancelable(false)
                .build()
        // The message is set through dialogMessage rather than the builder, and this happens
        // before setupContent is called.
        dialogMessage = message

        setupContent()

        dialog.findViewById<ImageView>(R.id.icon).apply {
            setImageResource(R.drawable.ujet_ic_alert)
            // The alert image is always set, but it is shown only when ARGUMENT_ENABLE_ICON was
            // true.
            isVisible = alertIconEnabled
        }

        val confirm = dialog.findViewById<FancyButton>(R.id.confirm)
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), confirm)
        confirm.setOnClickListener {
            sendResult(RESULT_OK)
            dismiss()
        }

        return dialog
    }

    companion object {

        const val ARGUMENT_ENABLE_ICON = "alert_icon_enabled"

        const val ARGS_REQUEST_KEY = "args_request_key"
        const val ARGS_REQUEST_CODE = "args_request_code"

        const val REQUEST_CODE = "request_code"
        const val RESULT_CODE = "result_code"

        /**
         * These mirror the Activity constants, -1 for OK and 0 for canceled, so receivers can
         * compare against either.
         */
        const val RESULT_OK = Activity.RESULT_OK
        const val RESULT_CANCELED = Activity.RESULT_CANCELED

        fun createErrorDialog(errorMessage: String): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("message", errorMessage)
                    putBoolean("error", true)
                }
            }
        }

        fun createRequestDialog(requestKey: String, requestCode: Int, title: String?, message: String, enableIcon: Boolean): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = bundleOf(
                        "title" to title,
                        "message" to message,
                        "error" to false,
                        ARGUMENT_ENABLE_ICON to enableIcon,
                        ARGS_REQUEST_KEY to requestKey,
                        ARGS_REQUEST_CODE to requestCode
                )
            }
        }

        /**
         * A null requestKey is stored as-is, and sendResult then sends no result for this dialog.
         */
        fun createErrorDialogWithRequest(errorMessage: String, requestKey: String?, requestCode: Int): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("message", errorMessage)
                    putBoolean("error", true)
                    putString(ARGS_REQUEST_KEY, requestKey)
                    putInt(ARGS_REQUEST_CODE, requestCode)
                }
            }
        }
    }
}
