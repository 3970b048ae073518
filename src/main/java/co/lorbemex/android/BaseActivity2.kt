package co.lorbemex.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the SDK's screens. Each screen checks in [ensureWebViewEnabled] that the system
 * WebView, which its content needs, can be used.
 */
abstract class BaseActivity2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureWebViewEnabled()
    }

    open fun ensureWebViewEnabled() {}

    /** Shows [title] in the action bar; false when the screen has none. */
    open fun setActionBarTitle(title: String?): Boolean {
        val actionBar = supportActionBar ?: return false
        actionBar.title = title
        return true
    }
}
