package co.lorbemex.android

import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.clean.util.VoipOwner

/** Once the test page has loaded on Wi-Fi: hands it TURN credentials from the backend, which starts the test. */
class OnConnectedAction(private val availability: VoipAvailability, private val owner: VoipOwner) : Runnable {
    override fun run() {
        if (!owner.isOwning) return
        availability.requestIceToken(Runnable { Logger.debug("Network test started") })
    }
}
