package app.faye

import kotlinx.serialization.json.JsonObject

/** A client of a Faye (Bayeux) server: subscribes to channels and hands on the data published on them. */
interface FayeClient {
    fun interface Listener {
        fun onMessage(channel: String, data: JsonObject)
    }

    fun addListener(listener: Listener)

    /** Subscribes to [channel] once connected (and again after each new handshake). */
    fun subscribe(channel: String)

    fun connect()

    fun disconnect()
}
