package co.lorbemex.android

/** The company whose support this is, as its settings come from the backend. */
class Company(@SerializedName("name") private val name: String? = null) {
    fun getName(): String? = name
}
