/*
 * Builds the message log entry mapper from a label provider and a timestamp formatter, each made
 * by its own method, so those two are created first and then passed in.
 */
package app.messaging.factory

import android.content.Context
import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import app.inject.LocaleProvider
import zendesk.messaging.android.internal.conversationscreen.c1_2
import zendesk.messaging.android.internal.conversationscreen.g1_2
import zendesk.messaging.android.internal.conversationscreen.h1_2

class MessageLogFactory {

    fun createMessageLogEntryMapper(
        messageLogLabelProvider: g1_2,
        messageLogTimestampFormatter: h1_2
    ): c1_2 =
        c1_2(messageLogLabelProvider, messageLogTimestampFormatter)

    fun createMessageLogLabelProvider(activity: AppCompatActivity): g1_2 =
        g1_2(activity)

    /**
     * The device's 24-hour setting is read once, here; a later change is not seen by this
     * formatter.
     */
    fun createMessageLogTimestampFormatter(context: Context, localeProvider: LocaleProvider): h1_2 =
        h1_2(localeProvider, DateFormat.is24HourFormat(context))
}
