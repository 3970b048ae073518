/*
 * Shows a dialog that the user cannot dismiss by cancelling, asking for a line of text and passing
 * it through a TextRequestPresenter. onCreate reads the chat-channel flag from the arguments and
 * builds the presenter. onCreateDialog then inflates the layout, styles the views and wires the
 * listeners, and onResume starts the presenter. A text watcher stores the trimmed input on the
 * presenter and toggles the send button and the length warning. A send click either broadcasts the
 * text locally or sends it as a smart action for the ongoing communication. The view callbacks
 * dereference the view fields with !!, so they work only between onCreateDialog and onDestroyView.
 */
package co.lorbemex.android.app.request.text

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.BasePresenter
import co.lorbemex.android.R
import co.lorbemex.android.SchedulerProvider
import co.lorbemex.android.SendCallback
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.SmartActionRequest
import co.lorbemex.android.TextRequestPresenter
import co.lorbemex.android.TextRequestView
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class TextRequestDialogFragment @Keep constructor() : BaseDialogFragment(), TextRequestView {

    /**
     * These view references are assigned in onCreateDialog and set back to null in onDestroyView.
     */
    @JvmField
    var textInput: EditText? = null
    @JvmField
    var maxLengthWarning: TextView? = null
    @JvmField
    var description: TextView? = null
    @JvmField
    var sendButton: FancyButton? = null
    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onCreateDialog and onResume;
     * every use casts it to TextRequestPresenter.
     */
    lateinit var presenter: BasePresenter
    /**
     * Stays false when the fragment has no arguments; it is passed to the presenter and added to
     * the local broadcast.
     */
    @JvmField
    var chatChannelSelected: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = (presenter as TextRequestPresenter).config.getTitle()

        val builder = dialogBuilder()
        builder.layoutResId = R.layout.ujet_dialog_request_text
        // A null or empty configured title falls back to the default title string resource.
        builder.title = if (TextUtils.isEmpty(title)) context!!.getString(R.string.ujet_text_title) else title
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER

        // With cancelable(false) the back key does not close the dialog, so it ends through the
        // presenter's complete calls.
        val dialog: Dialog = builder.cancelable(false).build()

        val cancelButton = dialog.findViewById(R.id.cancel_button) as FancyButton?
        ThemeUtils.applySecondaryButtonStyle(ujetStyle(), cancelButton!!)
        // Cancel passes true to complete, while the send path without an ongoing communication
        // passes false.
        cancelButton!!.setOnClickListener { (presenter as TextRequestPresenter).complete(true) }

        description = dialog.findViewById(R.id.description) as TextView?
        val descriptionText = (presenter as TextRequestPresenter).config.getDescription()
        // An empty or null description hides the view, so the layout has no blank gap.
        if (TextUtils.isEmpty(descriptionText)) {
            description!!.visibility = View.GONE
        } else {
            description!!.visibility = View.VISIBLE
            ThemeUtils.applyTextStyle(ujetStyle(), description!!)
            description!!.setTextColor(ujetStyle().secondaryTextColor())
            description!!.text = descriptionText
        }

        textInput = dialog.findViewById(R.id.text_request) as EditText?
        ThemeUtils.styleEditText(ujetStyle(), textInput!!)

        maxLengthWarning = dialog.findViewById(R.id.max_length_warning) as TextView?
        maxLengthWarning!!.setTextColor(ujetStyle().errorColor())
        // Hidden until the text watcher finds the trimmed text long enough to warn.
        maxLengthWarning!!.visibility = View.GONE

        textInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val textRequestPresenter = presenter as TextRequestPresenter
                val text = s.toString()
                // Input arriving while the fragment is not added is ignored, and the presenter
                // keeps its previous text.
                if (textRequestPresenter.view.isAttached()) {
                    // Trimming drops leading and trailing characters at or below a space, control
                    // characters included: "  hi\n" is stored as "hi", length 2.
                    textRequestPresenter.text = text.trim { it <= ' ' }
                    // The text can be sent when it is non-blank and at most 255 characters long
                    textRequestPresenter.view.setSendEnabled(
                        textRequestPresenter.text.length > 0 && textRequestPresenter.text.length <= 255
                    )
                    // Lengths are whole numbers, so the warning appears from 224 characters. At
                    // 224 it shows with 224 and 255, and at 223 it is hidden again.
                    if (textRequestPresenter.text.length > 223.125f) {
                        textRequestPresenter.view.showLimitWarning(textRequestPresenter.text.length, 255)
                    } else {
                        textRequestPresenter.view.hideLimitWarning()
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        sendButton = dialog.findViewById(R.id.send) as FancyButton?
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), sendButton!!)
        // Send starts disabled and is enabled only by the text watcher once the trimmed text is
        // between 1 and 255 characters.
        sendButton!!.isEnabled = false
        sendButton!!.setOnClickListener {
            val textRequestPresenter = presenter as TextRequestPresenter
            val ongoingCommunication = textRequestPresenter.localRepository.getOngoingCommunication()
            // With no ongoing communication the text goes out as a local broadcast, if the
            // fragment is still added, and then the presenter completes with false.
            if (ongoingCommunication == null) {
                if (textRequestPresenter.view.isAttached()) {
                    textRequestPresenter.view.broadcastSmartAction(textRequestPresenter.text)
                }
                textRequestPresenter.complete(false)
            } else if (!textRequestPresenter.chatChannelSelected) {
                textRequestPresenter.apiManager.sendSmartAction(
                    ongoingCommunication.getCommunicationType(),
                    ongoingCommunication.id,
                    SmartActionRequest(
                        textRequestPresenter.text,
                        if (textRequestPresenter.localRepository.getOngoingSmartActionId() > 0)
                            textRequestPresenter.localRepository.getOngoingSmartActionId()
                        else
                            null
                    ),
                    SendCallback(textRequestPresenter)
                )
            }
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the flag keeps its default of false.
        if (arguments != null) {
            chatChannelSelected = arguments!!.getBoolean("TextRequestDialogFragmentKey", false)
        }

        presenter = TextRequestPresenter(
            LocalRepository.getInstance(requireContext(), AppConfig.instance),
            ServiceProvider.provideApiManager(requireContext()),
            SchedulerProvider.instance,
            this,
            chatChannelSelected
        )
    }

    /**
     * Dropping the references after the view is destroyed means any later view callback throws a
     * NullPointerException from its !!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        textInput = null
        maxLengthWarning = null
        description = null
        sendButton = null
    }

    /**
     * The presenter is started on every resume, not only the first time.
     */
    override fun onResume() {
        super.onResume()
        (presenter as TextRequestPresenter).start()
    }

    override fun isAttached(): Boolean {
        return isAdded
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun setInputText(text: String) {
        textInput!!.setText(text)
    }

    override fun setSendEnabled(enabled: Boolean) {
        sendButton!!.isEnabled = enabled
    }

    override fun showLimitWarning(length: Int, maxLength: Int) {
        maxLengthWarning!!.text = String.format(
            getString(R.string.ujet_text_limit),
            length.toString(),
            maxLength.toString()
        )
        maxLengthWarning!!.visibility = View.VISIBLE
    }

    override fun hideLimitWarning() {
        maxLengthWarning!!.visibility = View.GONE
    }

    override fun broadcastSmartAction(text: String) {
        // Returns without broadcasting when the fragment has no activity, so the text is dropped
        // in that case.
        val context = activity ?: return
        val message = Intent("co.lorbemex.broadcast.smart_action.text")
        message.putExtra("text", text)
        message.putExtra("chatChannelSelected", chatChannelSelected)
        LocalBroadcastManager.getInstance(context).sendBroadcast(message)
    }

    /**
     * Behaves the same as the cancel button.
     */
    override fun cancelRequest() {
        (presenter as TextRequestPresenter).complete(true)
    }
}
