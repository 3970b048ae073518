/*
 * Handshake message carrying the supported connection types plus ext and advice option sets. The
 * Builder starts from an empty type list and empty option sets, so a bare builder().build() yields
 * a message with no null fields.
 */
package app.faye

class HandshakeMessage private constructor(supportedConnectionTypes: List<String?>?, ext_: BayeuxOptionalFields?, advice_: BayeuxOptionalFields?) :
    BayeuxMessage() {
    val supportedConnectionTypes: List<String?>?
    val ext_: BayeuxOptionalFields?
    val advice_: BayeuxOptionalFields?

    class Builder {
        var supportedConnectionTypes: List<String?> = emptyList()
        var ext: BayeuxOptionalFields = BayeuxOptionalFields.builder().build()
        var advice: BayeuxOptionalFields? = BayeuxOptionalFields.builder().build()

        fun build(): HandshakeMessage {
            return HandshakeMessage(supportedConnectionTypes, ext, advice)
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    init {
        this.supportedConnectionTypes = supportedConnectionTypes
        this.ext_ = ext_
        this.advice_ = advice_
    }
}
