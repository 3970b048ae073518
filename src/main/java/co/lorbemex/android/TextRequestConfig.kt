package co.lorbemex.android

/** What the agent's text request shows: a title (else the default one) and the agent's words. */
class TextRequestConfig(private val title: String?, private val description: String?) {
    fun getTitle(): String? = title

    fun getDescription(): String? = description
}
