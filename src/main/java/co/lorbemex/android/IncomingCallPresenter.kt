package co.lorbemex.android

/** What the incoming callback's ringing screen asks of its presenter. */
interface IncomingCallPresenter : BasePresenter {
    fun acceptCall()
    fun declineCall()
}
