/*
 * A padded, horizontally centered footer holding one text view that says the chat ended, in the
 * style's font and secondary text color.
 */
package co.lorbemex.android

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The chat list's footer once the chat ended. */
class EndChatFooter(context: Context, style: UjetStyle) : LinearLayout(context) {
    init {
        // This is 16 dp in pixels, truncated by toInt; for example, 32 px at density 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_HORIZONTAL
        addView(TextView(context).apply {
            setText(R.string.ujet_chat_notification_ended)
            ThemeUtils.applyFont(style, this)
            setTextColor(style.secondaryTextColor())
        })
    }
}
