package co.lorbemex.android

import java.util.Date

/** The callback time picker (ScheduleTimePickerFragment) as its presenter drives it. */
interface ScheduleTimeView {
    fun isFragmentAdded(): Boolean
    fun showLoading()
    fun showError()
    fun showPickerItems(items: Array<String>, currentIndex: Int)
    fun enableNextButton()
    fun showMenuUpdatedAlert()
    fun closeScreen()
    fun openPhoneNumberInput(type: CallCreateType, scheduledDate: Date?)
}
