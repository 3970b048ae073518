package co.lorbemex.android

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * The base of the SDK's dialogs: a [DialogBuilder] for the window, the SDK style, and one cancel
 * path (back or outside touch calls [onCancel], which by default sends the cancel result).
 */
abstract class BaseDialogFragment : DialogFragment() {
    /** The message that [setupContent] puts into the built dialog's `message` view. */
    var dialogMessage: String? = null

    private var builtDialog: Dialog? = null

    fun dialogBuilder(): DialogBuilder = DialogBuilder()

    fun ujetStyle(): UjetStyle = UjetStyle(requireContext())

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

    /** Builds a dialog window around one layout, with its title, gravity and size. */
    inner class DialogBuilder {
        var layoutResId: Int = 0
        var title: String? = null
        /** Text for the layout's `description` view. */
        var message: String? = null
        var gravity: Int? = null
        var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
        var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var cancelable = true

        fun title(titleResId: Int): DialogBuilder {
            title = getString(titleResId)
            return this
        }

        fun message(messageResId: Int): DialogBuilder {
            message = getString(messageResId)
            return this
        }

        fun cancelable(cancelable: Boolean): DialogBuilder {
            this.cancelable = cancelable
            return this
        }

        fun build(): Dialog {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(layoutResId)
            dialog.window?.let { window ->
                window.setLayout(width, height)
                gravity?.let { window.setGravity(it) }
            }
            dialog.findViewById<TextView>(R.id.title)?.let { titleView ->
                titleView.text = title
                titleView.visibility = if (title.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            }
            message?.let { text -> dialog.findViewById<TextView>(R.id.description)?.text = text }
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            isCancelable = cancelable
            builtDialog = dialog
            return dialog
        }
    }
}
