/*
 * Turns an HTML string into a styled Spanned, using legacy HTML handling.
 */
package org.welnovan.androidclient.app.viewhelpers

import android.text.Html
import android.text.Spanned

fun String.toSpanned(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}
