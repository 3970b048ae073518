package co.lorbemex.android.data

import android.content.Context
import android.content.SharedPreferences
import co.lorbemex.android.AppConfig
import co.lorbemex.android.Call
import co.lorbemex.android.Company
import co.lorbemex.android.RateRepository
import co.lorbemex.android.SmartActionType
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

    val rateRepository = RateRepository(preferences, serializer)

    /** The company settings, as last fetched. */
    var company: Company?
        get() = read(KEY_COMPANY, Company::class.java)
        set(value) = write(KEY_COMPANY, value)

    /** The call in progress, as last fetched. */
    var call: Call?
        get() = read(KEY_CALL, Call::class.java)
        set(value) = write(KEY_CALL, value)

    /** The agent's smart action being answered now; one at a time. */
    val ongoingSmartAction: SmartActionType?
        get() = SmartActionType.fromValue(preferences.getString(KEY_SMART_ACTION, null))

    val ongoingSmartActionId: Int
        get() = preferences.getInt(KEY_SMART_ACTION_ID, 0)

    /** [notify] tells whether the end user was told of the request (or it waits for the app). */
    fun setOngoingSmartAction(id: Int, type: SmartActionType, notify: Boolean) {
        preferences.edit()
            .putInt(KEY_SMART_ACTION_ID, id)
            .putString(KEY_SMART_ACTION, type.value)
            .putBoolean(KEY_SMART_ACTION_NOTIFIED, notify)
            .apply()
    }

    fun clearOngoingSmartAction() {
        preferences.edit().remove(KEY_SMART_ACTION_ID).remove(KEY_SMART_ACTION).remove(KEY_SMART_ACTION_NOTIFIED).apply()
    }

    companion object {
        const val PREFERENCES = "co.lorbemex.android.data"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_SCHEDULED_TIME = "scheduled_time"
        private const val KEY_CALL = "call"
        private const val KEY_COMPANY = "company"
        private const val KEY_SMART_ACTION = "smart_action"
        private const val KEY_SMART_ACTION_ID = "smart_action_id"
        private const val KEY_SMART_ACTION_NOTIFIED = "smart_action_notified"

        @Volatile
        private var instance: LocalRepository? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, config: AppConfig): LocalRepository =
            instance ?: LocalRepository(context).also { instance = it }
    }
}
