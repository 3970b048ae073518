package co.lorbemex.android

/** The call or chat in progress, as the backend names it ("calls" or "chats") and its id. */
class OngoingCommunication(private val communicationType: String, val id: Int) {
    fun getCommunicationType(): String = communicationType
}
