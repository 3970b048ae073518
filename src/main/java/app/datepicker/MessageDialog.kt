/*
 * Shows a bottom sheet whose title, message and up to two action buttons are read from the
 * arguments bundle that create() fills. onViewCreated binds the texts and shows each button only
 * when its label argument is non-null. It also routes button clicks and dismissal to a
 * MessageDialogListener. That listener is taken from the hosting activity when the view is
 * created, so the activity receives the callbacks unless the field is reassigned afterwards.
 */
package app.datepicker

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.welnovan.androidclient.app.R

class MessageDialog : BottomSheetDialogFragment() {

    /**
     * Overwritten in onViewCreated by the activity cast, so a value set before the view exists
     * does not survive. It becomes null when the activity does not implement the interface, and
     * every callback is then skipped.
     */
    var listener: MessageDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes getTheme(), so the sheet uses the bottom sheet style returned below.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.atom_bottom_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listener = activity as? MessageDialogListener

        view.findViewById<TextView>(R.id.title).also {
            it.text = arguments?.getString(ARG_TITLE)
        }

        view.findViewById<TextView>(R.id.description).also {
            it.text = arguments?.getString(ARG_MESSAGE)
        }

        val primaryActionButton = view.findViewById<Button>(R.id.primaryActionButton)
        val secondaryActionButton = view.findViewById<Button>(R.id.secondaryActionButton)

        // Only null is tested: a null label hides the button with GONE so it takes no space, while
        // an empty string still shows a button with no text.
        if (arguments?.getString(ARG_PRIMARY_ACTION_TEXT) != null) {
            primaryActionButton.also {
                it.visibility = View.VISIBLE
                it.text = arguments?.getString(ARG_PRIMARY_ACTION_TEXT)
                it.setOnClickListener(::onPrimaryActionClicked)
            }
        } else {
            primaryActionButton.visibility = View.GONE
        }

        if (arguments?.getString(ARG_SECONDARY_ACTION_TEXT) != null) {
            secondaryActionButton.also {
                it.visibility = View.VISIBLE
                it.text = arguments?.getString(ARG_SECONDARY_ACTION_TEXT)
                it.setOnClickListener(::onSecondaryActionClicked)
            }
        } else {
            secondaryActionButton.visibility = View.GONE
        }

        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        // Assigned after the visibility branch, so this is the click listener the primary button
        // keeps. Like onPrimaryActionClicked, it forwards to onPrimaryAction.
        primaryActionButton.setOnClickListener {
            listener?.onPrimaryAction()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for the close button, back press and outside tap alike, so every way the sheet goes
        // away reaches onDialogDismissed.
        listener?.onDialogDismissed()
    }

    override fun getTheme(): Int {
        return R.style.Widget_AppTheme_BottomSheet
    }

    companion object Factory {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_PRIMARY_ACTION_TEXT = "primaryActionText"
        private const val ARG_SECONDARY_ACTION_TEXT = "secondaryActionText"

        /**
         * Any null argument is stored as null, which later leaves that text empty or hides that
         * button. The bundle is set as fragment arguments, so the values are still readable in
         * onViewCreated after the fragment is recreated.
         */
        fun create(
                title: String?,
                message: String?,
                primaryActionText: String?,
                secondaryActionText: String?): BottomSheetDialogFragment {

            val bundle = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
                putString(ARG_PRIMARY_ACTION_TEXT, primaryActionText)
                putString(ARG_SECONDARY_ACTION_TEXT, secondaryActionText)
            }

            return MessageDialog().apply {
                arguments = bundle
            }
        }
    }

    interface MessageDialogListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
        fun onDialogDismissed()
    }

    private fun onPrimaryActionClicked(v: View) {
        listener?.onPrimaryAction()
    }

    private fun onSecondaryActionClicked(v: View) {
        listener?.onSecondaryAction()
    }
}
