/*
 * A TextView that shows HTML parsed by HtmlCompat in legacy mode, with an HtmlTagHandler for tags.
 * LinkMovementMethod is set once at construction, so anchors in the shown text respond to taps.
 */
package cx.ujet.android.markdown.widgets

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.text.HtmlCompat

import tags.HtmlTagHandler

class MarkdownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setHtml(html: String) {
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, HtmlTagHandler())
    }
}
