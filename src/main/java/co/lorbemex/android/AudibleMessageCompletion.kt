package co.lorbemex.android

/** When the waiting messages for a call have played, the queue marks it played and runs its next step. */
class AudibleMessageCompletion(private val queue: AudibleMessageQueue, private val callId: Int) :
    AudibleMessageQueue.CompletionListener {
    override fun onCompleted() {
        queue.onCompleted(callId)
    }
}
