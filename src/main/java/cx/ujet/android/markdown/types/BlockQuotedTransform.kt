package cx.ujet.android.markdown.types

/** Lines that begin with `>` become one `<blockquote>` per run of such lines. */
object BlockQuotedTransform {
    private const val MARK = "\u0001quote\u0001"
    private val quoteLine = Regex("""(?m)^ {0,3}>[ \t]?(.*)$""")
    private val quotedRun = Regex("""(?m)(^${MARK}.*$\n?)+""")

    /** Marks the quoted lines before other transforms read the `>`. */
    fun prepare(text: String): String = quoteLine.replace(text) { MARK + it.groupValues[1] }

    fun apply(text: String): String = quotedRun.replace(text) {
        val lines = it.value.trimEnd('\n').lines().joinToString("<br>") { line -> line.removePrefix(MARK) }
        "<blockquote>$lines</blockquote>" + if (it.value.endsWith("\n")) "\n" else ""
    }
}
