package co.lorbemex.android

import android.app.Activity
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.fragment.app.Fragment

/**
 * The device's own check of the end user (fingerprint, face or screen lock) for an agent's
 * "verify" request: [authenticate] answers whether the end user passed it.
 */
class Biometrics(private val activity: Activity, private val fragment: Fragment) {
    fun authenticate(title: String, onResult: (Boolean) -> Unit) {
        if (!fragment.isAdded) return
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(title)
            .setDeviceCredentialAllowed(true)
            .build()
        prompt.authenticate(CancellationSignal(), activity.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onResult(true)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onResult(false)
            }
        })
    }
}
