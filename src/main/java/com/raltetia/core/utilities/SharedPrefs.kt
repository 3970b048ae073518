/*
 * Reads and writes string, string-set and long values in one private preferences file named by
 * ROKT_PREFS, fetching the preferences object on every call.
 */
package com.raltetia.core.utilities

import android.content.Context

internal class SharedPrefs(private val context: Context) {
    companion object {
        const val ROKT_PREFS: String = "com.raltetia.roktsdk"
    }

    /**
     * An absent key returns defaultValue, which is null unless given. A key stored with another
     * type throws ClassCastException.
     */
    fun getString(key: String, defaultValue: String? = null): String? =
        context.getSharedPreferences(
            ROKT_PREFS,
            Context.MODE_PRIVATE
        ).getString(key, defaultValue)

    fun getStringSet(key: String, defaultValue: Set<String> = setOf()): Set<String> =
        context.getSharedPreferences(
            ROKT_PREFS,
            Context.MODE_PRIVATE
        ).getStringSet(key, defaultValue) ?: setOf()

    fun getLong(key: String, defaultValue: Long = 0L): Long =
        context.getSharedPreferences(ROKT_PREFS, Context.MODE_PRIVATE).getLong(key, defaultValue)

    /**
     * apply updates memory at once and writes to disk asynchronously, so the value can be read
     * right away but may be lost if the process dies first.
     */
    fun putString(key: String, value: String) {
        context.getSharedPreferences(ROKT_PREFS, Context.MODE_PRIVATE).edit()
            .putString(key, value).apply()
    }

    fun putStringSet(key: String, value: Set<String>) {
        context.getSharedPreferences(ROKT_PREFS, Context.MODE_PRIVATE).edit()
            .putStringSet(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        context.getSharedPreferences(ROKT_PREFS, Context.MODE_PRIVATE).edit()
            .putLong(key, value).apply()
    }

    fun remove(key: String) {
        context.getSharedPreferences(ROKT_PREFS, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
