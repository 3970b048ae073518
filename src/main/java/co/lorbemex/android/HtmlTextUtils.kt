package co.lorbemex.android

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat
import tags.HtmlTagHandler

/** Shows HTML in a text view, lists and rules included, with its links open to a tap. */
object HtmlTextUtils {
    @JvmStatic
    fun setHtmlText(textView: TextView, html: String, source: String) {
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, HtmlTagHandler())
        textView.movementMethod = LinkMovementMethod.getInstance()
        Logger.verbose("HTML text shown for %s", source)
    }
}
