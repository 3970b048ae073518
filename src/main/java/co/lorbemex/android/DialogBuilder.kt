package co.lorbemex.android

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

/** Builds a dialog window around one layout, with its title, gravity and size. */
class DialogBuilder(private val fragment: BaseDialogFragment) {
    @JvmField
    var layoutResId: Int = 0
    @JvmField
    var title: String? = null
    /** Text for the layout's `description` view. */
    @JvmField
    var message: String? = null
    /** Content made by the caller, shown under the title instead of [layoutResId]. */
    @JvmField
    var customView: View? = null
    @JvmField
    var gravity: Int? = null
    @JvmField
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    @JvmField
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var cancelable = true
    private var padding = false
    /** The gravity of the title text. */
    @JvmField
    var titleGravity: Int? = null
    /** Whether a touch outside closes the dialog; as [cancelable] unless set. */
    @JvmField
    var cancelOnTouchOutside: Boolean? = null

    fun title(titleResId: Int): DialogBuilder {
        title = fragment.getString(titleResId)
        return this
    }

    fun message(messageResId: Int): DialogBuilder {
        message = fragment.getString(messageResId)
        return this
    }

    /** Pads the content by the SDK's dialog padding. */
    fun useDefaultDialogPadding(padding: Boolean): DialogBuilder {
        this.padding = padding
        return this
    }

    fun cancelable(cancelable: Boolean): DialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun build(): Dialog {
        val dialog = Dialog(fragment.requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val content = customView
        if (content != null) {
            dialog.setContentView(R.layout.ujet_dialog_custom)
            dialog.findViewById<ViewGroup>(R.id.content_container).addView(content)
        } else {
            dialog.setContentView(layoutResId)
        }
        dialog.window?.let { window ->
            window.setLayout(width, height)
            gravity?.let { window.setGravity(it) }
        }
        dialog.findViewById<TextView>(R.id.title)?.let { titleView ->
            titleView.text = title
            titleGravity?.let { titleView.gravity = it }
            titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        message?.let { text -> dialog.findViewById<TextView>(R.id.description)?.text = text }
        if (padding) {
            val pixels = fragment.resources.getDimensionPixelSize(R.dimen.ujet_dialog_padding)
            dialog.window?.decorView?.setPadding(pixels, pixels, pixels, pixels)
        }
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside ?: cancelable)
        fragment.isCancelable = cancelable
        fragment.builtDialog = dialog
        return dialog
    }
}
