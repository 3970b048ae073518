package co.lorbemex.android

/** Sends a notice a moment later, once the device may be online again; offline, it is dropped. */
class SendMessageTask(private val callScheduler: CallScheduler, private val message: Message) : Runnable {
    override fun run() {
        if (callScheduler.isConnected) {
            callScheduler.send(message)
        } else {
            Logger.warn("Offline: the scheduled call notice is not sent")
        }
    }
}
