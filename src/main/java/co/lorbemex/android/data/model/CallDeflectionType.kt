package co.lorbemex.android.data.model

/** Where a caller who waits too long can go instead: mail, a callback later, a phone number, voicemail. */
enum class CallDeflectionType { Email, ScheduledCall, Phone, Voicemail }
