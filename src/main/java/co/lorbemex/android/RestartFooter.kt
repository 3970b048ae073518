package co.lorbemex.android

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/** The chat list's footer when the chat could not start: the error and a button (restart_button) to try again. */
class RestartFooter(context: Context, style: UjetStyle) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            setText(R.string.ujet_error_chat_connect_fail_android)
            ThemeUtils.applyTextStyle(style, this)
        })
        addView(FancyButton(context).apply {
            id = R.id.restart_button
            setText(R.string.ujet_common_retry)
            ThemeUtils.applyPrimaryButtonStyle(style, this)
        })
    }
}
