package co.lorbemex.android

import org.json.JSONObject

/** The chat channel's client as the chat service and screen use it. */
interface TwilioClient {
    fun setListener(listener: TwilioListener?)
    fun connect()
    fun disconnect()
    fun isConnected(): Boolean
    fun isConnecting(): Boolean
    fun send(command: ChatCommand)
    fun updateAttributes(chatSid: String, attributes: JSONObject)

    /** The messages received so far count as read by the end user. */
    fun markMessagesRead()

    /** What the end user last had typed in the chat [chatSid] (its preview), if anything. */
    fun getInputText(chatSid: String): String?
}
