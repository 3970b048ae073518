package co.lorbemex.android

import android.util.Patterns

/** Whether support text holds a phone number. */
object PhoneNumberHelper {
    @JvmStatic
    fun isPhoneNumber(text: String?): Boolean = text != null && Patterns.PHONE.matcher(text).find()
}
