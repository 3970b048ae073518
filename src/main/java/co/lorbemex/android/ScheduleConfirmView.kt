package co.lorbemex.android

import java.util.Date

/** The confirmation of a scheduled callback, as its presenter drives it. */
interface ScheduleConfirmView {
    fun isFragmentAdded(): Boolean
    fun showScheduledTime(scheduledTime: Date)
    fun closeDialog()
    fun closeActivity()
    fun finish()
}
