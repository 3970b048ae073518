/*
 * A vertical, padded footer with the after-hours note above a primary-styled new-chat button.
 * Links in the note can be tapped, and callers can replace the text and set the button's click
 * action.
 */
package co.lorbemex.android

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/** The chat list's footer after hours: the opening hours (the away note unless set) and a button to chat again. */
class GenericFooter(context: Context, style: UjetStyle) : LinearLayout(context) {
    /**
     * This is public, so callers can reach the text view directly; setMessage only replaces its
     * text.
     */
    val messageView = TextView(context)
    private val restartChatButton = FancyButton(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        messageView.setText(R.string.ujet_chat_va_after_hours_deflect)
        // Without LinkMovementMethod, links in the message text would be shown but would not
        // respond to taps.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        ThemeUtils.applyTextStyle(style, messageView)
        addView(messageView)
        restartChatButton.setText(R.string.ujet_chat_new)
        ThemeUtils.applyPrimaryButtonStyle(style, restartChatButton)
        addView(restartChatButton)
    }

    fun setMessage(message: CharSequence) {
        messageView.text = message
    }

    fun setRestartChatButtonClickListener(listener: View.OnClickListener) = restartChatButton.setOnClickListener(listener)
}
