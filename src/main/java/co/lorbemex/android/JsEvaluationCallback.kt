package co.lorbemex.android

import android.webkit.ValueCallback
import co.lorbemex.android.clean.util.VoipAvailability

/** When the network test page has run a script, marks the test loaded and runs the next step. */
class JsEvaluationCallback(
    private val availability: VoipAvailability,
    private val script: String,
    private val next: Runnable
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Logger.debug("Evaluated %s: %s", script, value)
        VoipAvailability.setLoaded(availability, true)
        next.run()
    }
}
