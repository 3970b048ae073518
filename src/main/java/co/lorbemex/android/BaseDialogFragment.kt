package co.lorbemex.android

import android.app.Dialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * The base of the SDK's dialogs: a [DialogBuilder] for the window, the SDK style, and one cancel
 * path (back or outside touch calls [onCancel], which by default sends the cancel result).
 */
abstract class BaseDialogFragment : DialogFragment() {
    /** The message that [setupContent] puts into the built dialog's `message` view. */
    var dialogMessage: String? = null

    internal var builtDialog: Dialog? = null

    /** The session's settings from the host, once [initUjetContext] ran. */
    var ujetContext: UjetContext? = null

    fun initUjetContext(context: android.content.Context) {
        ujetContext = ServiceProvider.provideUjetContext(context)
    }

    fun dialogBuilder(): DialogBuilder = DialogBuilder(this)

    fun ujetStyle(): UjetStyle = UjetStyle(requireContext())

    fun apiManager(): ApiManager = ServiceProvider.provideApiManager(requireContext())

    /** Shows [dialogMessage] in the last dialog that [dialogBuilder] built. */
    fun setupContent() {
        val message = builtDialog?.findViewById<TextView>(R.id.message) ?: return
        ThemeUtils.applyFont(ujetStyle(), message)
        message.setTextColor(ujetStyle().secondaryTextColor())
        message.text = dialogMessage
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    open fun onCancel() {
        sendCancelResult()
    }

    open fun sendCancelResult() {
        dismiss()
    }
}
