package co.lorbemex.android

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import java.util.Locale

/** A phone number as the end user reads it, in the format of the device's country. */
object PhoneNumberFormatter {
    @JvmStatic
    fun format(context: Context, number: String?): String {
        if (number.isNullOrEmpty()) return ""
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country
        return PhoneNumberUtils.formatNumber(number, country.uppercase(Locale.US)) ?: number
    }
}
