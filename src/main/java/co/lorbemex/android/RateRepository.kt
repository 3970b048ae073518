package co.lorbemex.android

import android.content.SharedPreferences
import co.lorbemex.android.data.model.Chat

/**
 * The communication that just ended and whether the end user may rate it: the call or the chat is
 * kept as JSON under "co.lorbemex.android.rate.call" or "co.lorbemex.android.rate.chat".
 */
class RateRepository(val preferences: SharedPreferences, val serializer: DefaultSerializer) {
    fun setRateEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_RATE_ENABLED, enabled).apply()
    }

    fun isRateEnabled(): Boolean = preferences.getBoolean(KEY_RATE_ENABLED, false)

    /** The call to rate, if the last communication was a call. */
    val call: Call?
        get() = preferences.getString(KEY_CALL, null)?.let { serializer.fromJson(it, Call::class.java) }

    /** The chat to rate, if the last communication was a chat (the chat service keeps it). */
    val chat: Chat?
        get() = preferences.getString(KEY_CHAT, null)?.let { serializer.fromJson(it, Chat::class.java) }

    /** The call to rate next, and whether the end user may rate it. */
    fun setCall(call: Call, rateEnabled: Boolean) {
        preferences.edit().remove(KEY_CHAT).putString(KEY_CALL, serializer.serialize(call)).putBoolean(KEY_RATE_ENABLED, rateEnabled).apply()
    }

    /** Whether the end user has rated the last communication. */
    fun setRated(rated: Boolean) {
        preferences.edit().putBoolean(KEY_RATED, rated).apply()
    }

    fun isRated(): Boolean = preferences.getBoolean(KEY_RATED, false)

    /** Forgets the rated communication once its rating is sent. */
    fun reset() {
        preferences.edit().remove(KEY_CALL).remove(KEY_CHAT).remove(KEY_RATE_ENABLED).remove(KEY_RATED).apply()
    }

    companion object {
        const val KEY_CALL = "co.lorbemex.android.rate.call"
        const val KEY_CHAT = "co.lorbemex.android.rate.chat"
        private const val KEY_RATE_ENABLED = "rate_enabled"
        private const val KEY_RATED = "rated"
    }
}
