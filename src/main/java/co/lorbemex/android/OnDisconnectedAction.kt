package co.lorbemex.android

import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.clean.util.VoipOwner

/** Once the test page has loaded off Wi-Fi: no test is run, so no result holds a call back. */
class OnDisconnectedAction(private val availability: VoipAvailability, private val owner: VoipOwner) : Runnable {
    override fun run() {
        if (!owner.isOwning) return
        availability.reset()
    }
}
