package co.lorbemex.android

import androidx.annotation.Keep

/** The VoIP services a call can run on, by their backend names. */
@Keep
enum class VoipProvider {
    Twilio,
    Tokbox
}
