/*
 * Keeps the followed call's args as JSON under one key in the local repository's preferences.
 * Reading parses the JSON back, and setting null removes the key.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs
import co.lorbemex.android.data.LocalRepository

/** The phone (PSTN) call that the in-app IVR companion follows, kept on the device. */
class InAppIvrCallRepository(private val localRepository: LocalRepository) {
    /**
     * Reading gives null when nothing is stored, and each read parses the stored JSON again.
     */
    var args: InAppIvrCallArgs?
        get() = localRepository.preferences.getString(KEY, null)
            ?.let { localRepository.serializer.fromJson(it, InAppIvrCallArgs::class.java) }
        set(value) {
            localRepository.preferences.edit().apply {
                if (value == null) remove(KEY) else putString(KEY, localRepository.serializer.serialize(value))
            }.apply()
        }

    private companion object {
        const val KEY = "in_app_ivr_call_args"
    }
}
