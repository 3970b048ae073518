package co.lorbemex.android

import android.content.Context
import android.content.SharedPreferences

/** What the host set for the next support session, kept in "co.lorbemex.android.context". */
class UjetContext(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("co.lorbemex.android.context", Context.MODE_PRIVATE)

    var menuKey: String?
        get() = preferences.getString("menu_key", null)
        set(value) = preferences.edit().putString("menu_key", value).apply()

    /** The number that the in-app IVR call dials. */
    var ivrPhoneNumber: String?
        get() = preferences.getString("ivr_phone_number", null)
        set(value) = preferences.edit().putString("ivr_phone_number", value).apply()

    var ticketId: String?
        get() = preferences.getString("ticket_id", null)
        set(value) = preferences.edit().putString("ticket_id", value).apply()

    /** The language of the session; the device's when the host set none. */
    var language: String?
        get() = preferences.getString("language", null)
        set(value) = preferences.edit().putString("language", value).apply()

    /** Data the host attaches to the session, kept as JSON. */
    var unsignedCustomData: UjetCustomData?
        get() = preferences.getString("unsigned_custom_data", null)?.let { DefaultSerializer().fromJson(it, UjetCustomData::class.java) }
        set(value) = preferences.edit().putString("unsigned_custom_data", value?.let { DefaultSerializer().serialize(it) }).apply()

    /** How the host opened support, as session events report it: straight to its menu key, or through the menu. */
    val source: String
        get() = if (!menuKey.isNullOrEmpty()) "direct_menu" else "menu"

    fun setSkipSplash(skip: Boolean) {
        preferences.edit().putBoolean("skip_splash", skip).apply()
    }
}
