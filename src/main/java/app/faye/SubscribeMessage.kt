/*
 * Subscribe message for one channel with its optional fields. The channel is fixed when
 * builder(channel) creates the Builder. The fields stay an empty set unless setOptionalFields
 * replaces them, so build() passes both non-null.
 */
package app.faye

class SubscribeMessage private constructor(channel: String, optionalFields: BayeuxOptionalFields) : BayeuxMessage() {
    val channel: String
    val optionalFields: BayeuxOptionalFields

    class Builder {
        private val channel: String
        private var optionalFields: BayeuxOptionalFields = BayeuxOptionalFields.builder().build()

        /**
         * Internal, so code outside the module gets a Builder only through builder(channel).
         */
        internal constructor(channel: String) {
            this.channel = channel
        }

        fun setOptionalFields(bayeuxOptionalFields: BayeuxOptionalFields): Builder {
            this.optionalFields = bayeuxOptionalFields
            return this
        }

        fun build(): SubscribeMessage {
            return SubscribeMessage(channel, optionalFields)
        }
    }

    companion object {
        fun builder(channel: String): Builder {
            return Builder(channel)
        }
    }

    init {
        this.channel = channel
        this.optionalFields = optionalFields
    }
}
