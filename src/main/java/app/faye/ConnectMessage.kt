/*
 * Connect message holding one set of Bayeux optional fields. Its Builder starts with an empty set
 * from BayeuxOptionalFields.builder().build(), so build() never passes null unless ext is
 * reassigned.
 */
package app.faye

class ConnectMessage private constructor(ext_: BayeuxOptionalFields?) : BayeuxMessage() {
    val ext_: BayeuxOptionalFields?

    class Builder {
        var ext: BayeuxOptionalFields = BayeuxOptionalFields.builder().build()

        fun build(): ConnectMessage {
            return ConnectMessage(ext)
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    init {
        this.ext_ = ext_
    }
}
