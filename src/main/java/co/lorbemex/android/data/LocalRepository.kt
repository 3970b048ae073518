package co.lorbemex.android.data

import android.content.Context
import android.content.SharedPreferences
import co.lorbemex.android.AppConfig
import co.lorbemex.android.DefaultSerializer
import co.lorbemex.android.clean.entity.device.PhoneNumber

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

    companion object {
        const val PREFERENCES = "co.lorbemex.android.data"
        private const val KEY_PHONE_NUMBER = "phone_number"

        @Volatile
        private var instance: LocalRepository? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, config: AppConfig): LocalRepository =
            instance ?: LocalRepository(context).also { instance = it }
    }
}
