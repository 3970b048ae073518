package co.lorbemex.android

import android.content.SharedPreferences
import co.lorbemex.android.data.LocalRepository

/** What the SDK keeps about the call or chat in progress: its waiting figures and the number a call goes to. */
class CallRepository(private val preferences: SharedPreferences, private val localRepository: LocalRepository) {
    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(PREFIX + key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(PREFIX + key, value).apply()
    }

    fun getInt(key: String): Int = preferences.getInt(PREFIX + key, 0)

    fun getLong(key: String): Long = preferences.getLong(PREFIX + key, 0L)

    /** The end user's number, as they entered it. */
    val phoneNumber: String?
        get() = localRepository.phoneNumber?.formattedNumber

    private companion object {
        const val PREFIX = "call."
    }
}
