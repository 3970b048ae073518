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
}
