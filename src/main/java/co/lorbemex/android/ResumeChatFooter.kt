/*
 * Builds a vertical footer holding a message and two styled buttons; callers reach the private
 * buttons only through the two listener setters.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/** The chat list's footer when an earlier chat is still open: go on with it, or start a new one. */
class ResumeChatFooter(context: Context, style: UjetStyle) : LinearLayout(context) {
    /**
     * Kept as fields so listeners can be attached after construction.
     */
    private val resumeButton = FancyButton(context)
    private val newChatButton = FancyButton(context)

    init {
        orientation = VERTICAL
        // 16dp in pixels, e.g. 32 px at density 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            setText(R.string.ujet_chat_resume_message)
            ThemeUtils.applyTextStyle(style, this)
        })
        resumeButton.setText(R.string.ujet_chat_resume)
        ThemeUtils.applyPrimaryButtonStyle(style, resumeButton)
        // Added in this order, so resume sits above new chat.
        addView(resumeButton)
        newChatButton.setText(R.string.ujet_chat_new)
        ThemeUtils.applySecondaryButtonStyle(style, newChatButton)
        addView(newChatButton)
    }

    fun setResumeChatButtonClickListener(listener: View.OnClickListener) = resumeButton.setOnClickListener(listener)

    fun setNewChatButtonClickListener(listener: View.OnClickListener) = newChatButton.setOnClickListener(listener)
}
