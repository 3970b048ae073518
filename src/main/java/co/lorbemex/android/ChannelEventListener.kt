package co.lorbemex.android

/** Where a picked channel of the channel list starts its communication. */
interface ChannelEventListener {
    fun startChatService(menuId: Int)
    fun startVoicemail(menuId: Int, voicemailReason: String?)
}
