package co.lorbemex.android

/** How a call is made: now over VoIP, as a callback later, as a phone call that the app follows, or a voicemail. */
enum class CallCreateType { Instant, Scheduled, InAppIvrCall, Voicemail }
