package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/**
 * The agent asked the end user for a text: it is sent with the ongoing call (or, with no call,
 * handed to the chat by broadcast), and the request ends sent or canceled.
 */
class TextRequestPresenter(
    val localRepository: LocalRepository,
    val apiManager: ApiManager,
    private val schedulerProvider: SchedulerProvider,
    val view: TextRequestView,
    val chatChannelSelected: Boolean
) : BasePresenter {
    val config = TextRequestConfig(null, localRepository.ongoingSmartActionMessage)
    var text: String = ""

    override fun start() {
        if (view.isAttached() && text.isNotEmpty()) view.setInputText(text)
    }

    /** Ends the request; a canceled one is reported to the backend as such. */
    fun complete(canceled: Boolean) {
        val smartActionId = localRepository.ongoingSmartActionId
        val communication = localRepository.getOngoingCommunication()
        if (canceled && communication != null && smartActionId != 0) {
            SmartActionReporter.report(apiManager, communication.getCommunicationType(), communication.id, smartActionId, "canceled")
        }
        localRepository.clearOngoingSmartAction()
        schedulerProvider.mainThread.execute {
            if (view.isAttached()) view.dismissDialog()
        }
    }
}
