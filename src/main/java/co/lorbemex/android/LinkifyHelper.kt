package co.lorbemex.android

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.util.Linkify
import android.util.Patterns

/** Web links in support text (after-hours notes, descriptions) made clickable. */
object LinkifyHelper {
    @JvmStatic
    fun isLink(text: String?): Boolean = text != null && Patterns.WEB_URL.matcher(text).find()

    /** [text] with its web links as clickable spans; [source] names where the text is shown. */
    @JvmStatic
    fun format(text: String, @Suppress("UNUSED_PARAMETER") context: Context, @Suppress("UNUSED_PARAMETER") source: String): Spanned {
        val spannable = SpannableString(text)
        Linkify.addLinks(spannable, Linkify.WEB_URLS)
        return spannable
    }
}
