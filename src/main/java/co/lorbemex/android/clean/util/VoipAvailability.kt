/*
 * Checks whether the device's connection can carry a voice call by running a bundled network test
 * page in a hidden web view and keeping the results the page reports back. loadWebView attaches
 * the web view, loads the page and registers TwilioNetworkTestJsInterface, whose methods the page
 * calls to store bandwidth and UDP setup time. requestIceToken fetches a Twilio token from the API
 * and writes it into the page. Both pass their follow-up Runnable to runJavascript together with
 * the script. canRunTest compares the stored results with limits scaled by a speed factor, and
 * reset sets them back to -1 so results not yet measured never block a call.
 */
package co.lorbemex.android.clean.util

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import co.lorbemex.android.ApiManager
import co.lorbemex.android.ApiRequest
import co.lorbemex.android.DefaultSerializer
import co.lorbemex.android.HttpMethod
import co.lorbemex.android.IceServerInfo
import co.lorbemex.android.IceTokenRequest
import co.lorbemex.android.JsEvaluationCallback
import co.lorbemex.android.Logger
import co.lorbemex.android.ResponseCallback
import co.lorbemex.android.VoipProvider
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.common.TaskCallback

import java.util.Locale
import java.util.concurrent.Executor

/**
 * activity and client may be null; in that case loadWebView or requestIceToken returns without
 * doing anything, and the callback it was given never runs.
 */
class VoipAvailability(var activity: Activity?, var client: ApiManager?, var executor: Executor?) {
    var webView: WebView? = null
    var loaded = false

    /**
     * Both results stay at -1 until the page reports a valid number, and canRunTest skips any
     * check whose value is still negative.
     */
    var bandwidth = 0.0
    var udpElapsedTime = 0.0
    var listener: Listener? = null
    val jsInterface: Any = TwilioNetworkTestJsInterface()
    /**
     * Running count and sum of samples, guarded by lock; canRunTest compares their average with a
     * limit, and reset clears them.
     */
    var sampleCount = 0
    var sampleSum = 0.0
    val lock = Any()

    init {
        reset()
    }

    interface Listener {
    }

    inner class TwilioNetworkTestJsInterface {
        @JavascriptInterface
        @Keep
        fun onBandwidthTested(method: String?, value: String, error: String?) {
            // A null, empty or literal "undefined" error counts as success, because JavaScript's
            // undefined turns into that string. If the value cannot be parsed, the previous
            // bandwidth is kept, which is -1 after a reset.
            if (TextUtils.isEmpty(error) || "undefined" == error) {
                try {
                    bandwidth = value.toDouble()
                    Logger.debug("Bandwidth: %.2f", bandwidth)
                } catch (e: NumberFormatException) {
                    Logger.debug("Failed to test the bandwidth by %s, value: %s", e.message, value)
                }
            } else {
                Logger.error("Failed to test the bandwidth by %s", error)
            }
        }

        @JavascriptInterface
        @Keep
        fun onUdpConnectivityTested(method: String?, value: String, error: String?) {
            // Follows the same success rule as the bandwidth report; the value is the UDP setup
            // time that the page measured.
            if (TextUtils.isEmpty(error) || "undefined" == error) {
                try {
                    udpElapsedTime = value.toDouble()
                    Logger.debug("Elapsed time to establish UDP connection: %.2f", udpElapsedTime)
                } catch (e: NumberFormatException) {
                    Logger.debug("Failed to test the UDP connection by %s, value: %s", e.message, value)
                }
            } else {
                Logger.error("Failed to test the UDP connection by %s", error)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadWebView(execOnLoad: Runnable) {
        // With no activity nothing happens and execOnLoad never runs; the same is true when web
        // views are disabled.
        if (activity != null) {
            // webView is assigned before the page starts loading, so every later call takes this
            // branch and runs the callback at once.
            if (webView != null) {
                execOnLoad.run()
            } else if (WebViewUtils.isWebViewDisabled(activity!!.applicationContext)) {
                Logger.error("Web view is disabled")
                WebViewUtils.handleWebViewDisabled(activity!!.applicationContext)
            } else {
                // Built on the application context and added with zero size, so it sits in the
                // activity's content without ever being seen.
                val web = WebView(activity!!.applicationContext)
                webView = web
                web.settings.javaScriptEnabled = true
                web.settings.cacheMode = 2
                web.webChromeClient = WebChromeClient()
                web.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // When the page finishes, the UDP timeout of 15000 is written into it, and
                        // execOnLoad is passed to runJavascript along with that script.
                        runJavascript(this@VoipAvailability, String.format(Locale.ENGLISH, "window.udp_timeout=%d", 15000L), execOnLoad)
                    }
                }
                // Registered before loadUrl so that the page's scripts can call the interface
                // methods under the name ujetAndroid.
                web.addJavascriptInterface(jsInterface, "ujetAndroid")
                web.loadUrl("file:///android_asset/twilio/twilio-network-test.html")
                activity!!.addContentView(web, ViewGroup.LayoutParams(0, 0))
            }
        }
    }

    /**
     * Worked through with 0.3: bandwidth must be at least 3.0, UDP setup at most 0.7 × 15000 =
     * 10500, and the sample average at most 0.7 × 10000 = 7000. Any speed of 1.0 or more returns
     * false.
     */
    fun canRunTest(speed: Double): Boolean {
        if (1.0 <= speed) {
            return false
        }
        if (0.0 <= bandwidth && bandwidth < 10.0 * speed) {
            return false
        }
        if (0.0 <= udpElapsedTime && (1.0 - speed) * 15000.0 < udpElapsedTime) {
            return false
        }
        // Reads the samples under the same lock that reset uses to clear them.
        synchronized(lock) {
            return !(sampleCount > 0 && (1.0 - speed) * 10000.0 < sampleSum / sampleCount)
        }
    }

    /**
     * Marks everything as unmeasured: loaded becomes false and both results become -1, so
     * canRunTest skips them until the page reports again.
     */
    fun reset() {
        loaded = false
        udpElapsedTime = -1.0
        bandwidth = udpElapsedTime
        synchronized(lock) {
            this.sampleCount = 0
            this.sampleSum = 0.0
        }
    }

    fun requestIceToken(execOnLoadedIceToken: Runnable) {
        // With no API client the request is skipped and execOnLoadedIceToken never runs.
        val apiManager = client ?: return
        val voipProviders = arrayOf(VoipProvider.Twilio)
        val callback = object : TaskCallback<Array<IceServerInfo>> {
            override fun onTaskFailure() {
                Logger.error("Failed to get the token for ICE")
            }

            override fun onTaskSuccess(result: Array<IceServerInfo>) {
                var iceToken: String? = null
                // Takes the first Twilio entry and ignores the rest. A reply with no Twilio entry
                // only logs, so the callback does not run.
                for (iceServer in result) {
                    if (VoipProvider.Twilio === iceServer.provider) {
                        iceToken = iceServer.token
                        break
                    }
                }
                if (iceToken != null) {
                    // The token goes inside a single-quoted JavaScript literal and is parsed as
                    // JSON into window.publicTurn; the follow-up is handed to runJavascript with
                    // that script.
                    runJavascript(this@VoipAvailability, String.format("window.publicTurn=JSON.parse('%s');", iceToken), execOnLoadedIceToken)
                } else {
                    Logger.debug("Couldn't get the ice token for Twilio")
                }
            }
        }
        // Posts an IceTokenRequest that names only Twilio to calls/ice_tokens, with the body built
        // by the client's serializer, and reads the reply as an array of IceServerInfo.
        val request = ApiRequest.Builder(apiManager.baseUrl, "calls/ice_tokens", HttpMethod.Post)
            .body((apiManager.serializer as DefaultSerializer).serialize(IceTokenRequest(voipProviders)))
            .build()
        apiManager.requestProcessor.execute(request, Array<IceServerInfo>::class.java, ResponseCallback(callback))
    }

    companion object {
        /** The speed that canRunTest's limits are written for (its example above): the measured connection decides. */
        const val CALL_SPEED = 0.3

        @JvmStatic
        fun runJavascript(availability: VoipAvailability, script: String, execOnLoad: Runnable) {
            val webView = availability.webView
            webView?.evaluateJavascript(script, JsEvaluationCallback(availability, script, execOnLoad))
        }

        @JvmStatic
        fun setLoaded(availability: VoipAvailability, loaded: Boolean): Boolean {
            availability.loaded = loaded
            return loaded
        }
    }
}
