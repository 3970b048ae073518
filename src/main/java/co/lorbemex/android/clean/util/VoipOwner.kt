package co.lorbemex.android.clean.util

/**
 * The screen's hold on its network test: it registers as the test's listener, and the test's
 * steps run only while it still does (the screen lets go when it is destroyed).
 */
class VoipOwner(val availability: VoipAvailability) : VoipAvailability.Listener {
    init {
        availability.listener = this
    }

    val isOwning: Boolean
        get() = availability.listener === this
}
