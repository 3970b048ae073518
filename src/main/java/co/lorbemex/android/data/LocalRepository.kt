package co.lorbemex.android.data

import android.content.Context
import android.content.SharedPreferences
import co.lorbemex.android.AppConfig
import co.lorbemex.android.DefaultSerializer
import co.lorbemex.android.clean.entity.device.PhoneNumber
import java.util.Date

/**
 * What the SDK keeps on the device between screens and runs, in the preferences file
 * "co.lorbemex.android.data" (which clearUserData wipes with the SDK's other files).
 */
class LocalRepository private constructor(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    val serializer = DefaultSerializer()

    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { serializer.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        preferences.edit().apply {
            if (value == null) remove(key) else putString(key, serializer.serialize(value))
        }.apply()
    }

    /** The end user's phone number, as last entered. */
    var phoneNumber: PhoneNumber?
        get() = read(KEY_PHONE_NUMBER, PhoneNumber::class.java)
        set(value) = write(KEY_PHONE_NUMBER, value)

    /** The callback time the user scheduled last. */
    var scheduledTime: Date?
        get() = preferences.getLong(KEY_SCHEDULED_TIME, -1).takeIf { it >= 0 }?.let { Date(it) }
        set(value) = preferences.edit().apply {
            if (value == null) remove(KEY_SCHEDULED_TIME) else putLong(KEY_SCHEDULED_TIME, value.time)
        }.apply()

    companion object {
        const val PREFERENCES = "co.lorbemex.android.data"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_SCHEDULED_TIME = "scheduled_time"

        @Volatile
        private var instance: LocalRepository? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, config: AppConfig): LocalRepository =
            instance ?: LocalRepository(context).also { instance = it }
    }
}
