/*
 * Drives the scheduled-callback confirmation: show it, then move on.
 */
package co.lorbemex.android

interface ScheduleConfirmPresenter {
    fun start()
    fun onNextClicked()
}
