package co.lorbemex.android

import android.text.util.Linkify
import android.widget.TextView

/** Shows support text in a view with its phone numbers as links that open the dialer. */
object PhoneNumberLinkifier {
    @JvmStatic
    fun linkify(textView: TextView, text: String, @Suppress("UNUSED_PARAMETER") source: String) {
        textView.text = text
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS)
    }
}
