package co.lorbemex.android

/** The company whose support this is, as its settings come from the backend. */
class Company(
    @SerializedName("name") private val name: String? = null,
    /** The company's FAQ page, which the menu's FAQ button opens. */
    @SerializedName("faq_url") private val faqUrl: String? = null,
    /** The company's announcement, shown before a channel opens. */
    @SerializedName("psa") private val psa: String? = null,
    /** The read-only token and the key with which the app tells the company's chat of a scheduled call. */
    @SerializedName("chat_ro_token") private val chatROToken: String? = null,
    @SerializedName("chat_api_key") private val chatApiKey: String? = null
) {
    fun getName(): String? = name

    fun getFaqUrl(): String? = faqUrl

    fun getPsa(): String? = psa

    fun getChatROToken(): String? = chatROToken

    fun getChatApiKey(): String? = chatApiKey
}
