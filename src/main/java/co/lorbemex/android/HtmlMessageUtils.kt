package co.lorbemex.android

/** Tells HTML text (the company's messages may come as HTML) from plain text. */
object HtmlMessageUtils {
    private val tag = Regex("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>")

    @JvmStatic
    fun isHtml(text: String?): Boolean = text != null && tag.containsMatchIn(text)
}
