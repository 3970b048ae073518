/*
 * Immutable publish message holding a client id, a channel and optional fields, any of which may
 * be null.
 */
package app.faye

class PublishMessage private constructor(clientId: String?, channel: String?, ext: BayeuxOptionalFields?) :
    BayeuxMessage() {
    val clientId: String?
    val channel: String?
    val ext: BayeuxOptionalFields?

    companion object {}

    init {
        this.clientId = clientId
        this.channel = channel
        this.ext = ext
    }
}
