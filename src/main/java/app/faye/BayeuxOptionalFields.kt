/*
 * Carries the optional extension and data strings of a Bayeux message. A fluent Builder's setters
 * return the same builder so calls chain, and build() copies the values into an immutable
 * instance.
 */
package app.faye

class BayeuxOptionalFields private constructor(extension: String?, data: String?) {
    val extension: String?
    val data: String?
    class Builder {
        private var extension: String? = null
        private val data: String? = null
        fun setExtension(ext: String): Builder {
            this.extension = ext
            return this
        }

        fun build(): BayeuxOptionalFields {
            return BayeuxOptionalFields(
                extension,
                data
            )
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    init {
        this.extension = extension
        this.data = data
    }
}
