/*
 * Lays out a horizontal row of the style's avatar followed by the message text, with every size
 * taken from a 48 dp avatar.
 */
package co.lorbemex.android

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The chat list's header: the agent's avatar and the chat's header message. */
class AgentHeaderView(context: Context, val style: UjetStyle, message: String) : LinearLayout(context) {
    val avatarView = ImageView(context)
    val messageView = TextView(context)

    init {
        // Converts 48 dp to pixels. At density 2.0 the avatar is 96 px square and the padding is a
        // quarter of that, 24 px.
        val size = (48 * resources.displayMetrics.density).toInt()
        val padding = size / 4
        setPadding(padding, padding, padding, padding)
        avatarView.setImageDrawable(style.getAvatarDrawable())
        addView(avatarView, LayoutParams(size, size))
        messageView.text = message
        messageView.setPadding(padding, 0, 0, 0)
        ThemeUtils.applyTextStyle(style, messageView)
        // A width of 0 with weight 1 lets the message take all the width left after the avatar and
        // the padding.
        addView(messageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
