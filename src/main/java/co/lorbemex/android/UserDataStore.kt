package co.lorbemex.android

import android.content.Context
import android.content.SharedPreferences

/**
 * The end user's session data, in "co.lorbemex.android.data.user": a call resumed from a deep link
 * is kept (call id and nonce) between beginSession and endSession.
 */
class UserDataStore(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("co.lorbemex.android.data.user", Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor? = null

    fun beginSession() {
        editor = preferences.edit()
    }

    fun startSession(callId: Int, nonce: String?) {
        (editor ?: preferences.edit()).putInt("call_id", callId).putString("nonce", nonce).also {
            if (editor == null) it.apply()
        }
    }

    fun endSession() {
        editor?.apply()
        editor = null
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
