/*
 * Immutable unsubscribe message pairing a non-null channel with its optional Bayeux fields.
 */
package app.faye

class UnsubscribeMessage private constructor(channel: String, optionalFields: BayeuxOptionalFields) :
    BayeuxMessage() {
    val channel: String
    val optionalFields: BayeuxOptionalFields

    companion object {}

    init {
        this.channel = channel
        this.optionalFields = optionalFields
    }
}
