package co.lorbemex.android

import com.google.gson.JsonObject

/**
 * Reports to the backend (`events`) how the end user was deflected from a menu: the event, the
 * deflection type, the channel taken and that channel's detail (a phone number, an email address,
 * a link).
 */
class DeflectedEventManager(private val apiManager: ApiManager) {

    @JvmOverloads
    fun log(event: String, deflectionType: String?, channel: String?, data: String? = null) {
        val body = JsonObject()
        body.addProperty("event", event)
        body.addProperty("deflection_type", deflectionType)
        body.addProperty("channel", channel)
        body.addProperty("data", data)
        apiManager.postEvent(body.toString())
    }

    fun logEmail(event: String, email: String?, deflectionType: String?, channel: String?) =
        log(event, deflectionType, channel, email)

    /** The end user wrote to support's email address. */
    fun logEmail(email: String?, deflectionType: String?) = log("email", deflectionType, "email", email)

    fun logExternal(url: String?, deflectionType: String?) = log("deflected", deflectionType, "external_link", url)
}
