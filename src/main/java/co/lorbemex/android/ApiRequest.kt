package co.lorbemex.android

/** One call to the SDK's backend: the full URL, the method and a JSON body. */
class ApiRequest(val url: String, val method: HttpMethod, val body: String?) {
    class Builder(private val baseUrl: String, private val path: String, private val method: HttpMethod) {
        private var body: String? = null

        fun body(body: String?): Builder {
            this.body = body
            return this
        }

        fun build(): ApiRequest = ApiRequest(baseUrl.trimEnd('/') + "/" + path.trimStart('/'), method, body)
    }

    override fun toString(): String = "$method $url"
}
