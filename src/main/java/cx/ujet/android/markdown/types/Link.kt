/*
 * Rewrites links as HTML anchors in two passes: bracketed [text](url) links first, then bare http
 * or https URLs. Each bracket URL is recorded so the second pass, which also matches that URL
 * inside the new href, leaves it alone.
 */
package cx.ujet.android.markdown.types

object Link {
    private val bracketLinkRegex = Regex("""\[(.*?)]\((.*?)\)""")
    private val urlRegex = Regex(
        """https?://(www\.)?[-a-zA-Z0-9@:%._+~#=]""" +
                """{1,256}\.[a-zA-Z0-9()]{1,6}\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)"""
    )

    private fun escapeLinkText(link: String) = link
        .replace("_", "&#95;")
        .replace("*", "&#42;")
        .replace("-", "&#45;")

    private fun escapeAttribute(value: String) = value
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /**
     * Converts markdown links and plain URLs into HTML links.
     */
    fun String.parseLinks(): String {
        val matchedUrls = mutableListOf<String?>()

        return replace(bracketLinkRegex) {
            val innerText = it.groups[1]?.value
            val link = it.groups[2]?.value
            matchedUrls.add(link)
            val href = link?.let { value -> escapeAttribute(value) }

            """<a href="$href">$innerText</a>"""
        }.replace(urlRegex) {
            val link = it.value

            if (link in matchedUrls) {
                link
            } else {
                // Underscores, asterisks and hyphens become entities in both the href and the
                // text, so later steps see none of them as literal characters.
                val escaped = escapeLinkText(link)

                """<a href="$escaped">$escaped</a>"""
            }
        }
    }
}
