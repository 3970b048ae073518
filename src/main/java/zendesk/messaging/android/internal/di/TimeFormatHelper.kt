/*
 * Reports whether the given context's settings use a 24-hour clock, through Android DateFormat.
 */
package zendesk.messaging.android.internal.di

import android.content.Context
import android.text.format.DateFormat

internal class TimeFormatHelper {

    fun isTwentyFourHourFormat(context: Context): Boolean {
        return DateFormat.is24HourFormat(context)
    }
}
