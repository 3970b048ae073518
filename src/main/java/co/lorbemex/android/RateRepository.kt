package co.lorbemex.android

import android.content.SharedPreferences

/** Whether the session that just ended may be rated by the end user. */
class RateRepository(private val preferences: SharedPreferences) {
    fun setRateEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_RATE_ENABLED, enabled).apply()
    }

    fun isRateEnabled(): Boolean = preferences.getBoolean(KEY_RATE_ENABLED, false)

    private companion object {
        const val KEY_RATE_ENABLED = "rate_enabled"
    }
}
