package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/** Shows the callback time the user scheduled; "next" closes the scheduling screens. */
class ScheduleConfirmPresenterImpl(
    private val localRepository: LocalRepository,
    private val view: ScheduleConfirmView
) : ScheduleConfirmPresenter {
    override fun start() {
        val scheduledTime = localRepository.scheduledTime ?: return
        if (view.isFragmentAdded()) {
            view.showScheduledTime(scheduledTime)
        }
    }

    override fun onNextClicked() {
        view.finish()
    }
}
