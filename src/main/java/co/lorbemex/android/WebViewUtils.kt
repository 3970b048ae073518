package co.lorbemex.android

import android.content.Context
import android.webkit.CookieManager
import android.widget.Toast

/**
 * Whether the system WebView can be used: the SDK's screens and its network test need it, and a
 * disabled or missing WebView package makes every WebView call throw.
 */
object WebViewUtils {
    /** Set once a check found the WebView usable; the support home clears it on each start. */
    @JvmStatic
    var loaded = false

    @JvmStatic
    fun isWebViewDisabled(context: Context): Boolean {
        if (loaded) return false
        return try {
            CookieManager.getInstance()
            loaded = true
            false
        } catch (e: Exception) {
            Logger.logException(e, "WebView is not available")
            true
        }
    }

    /** Tells the user that the support screens need the system WebView enabled. */
    @JvmStatic
    fun handleWebViewDisabled(context: Context) {
        Toast.makeText(context, R.string.ujet_error_webview_disabled, Toast.LENGTH_LONG).show()
    }
}
