package cx.ujet.android.markdown.types

/**
 * Lines that begin with a number and a dot become one `<ol>` per run. Android's HTML reader shows
 * `<li>` with bullets only, so each item is an `<oli>` that `tags.HtmlTagHandler` numbers.
 */
object OrderedListTransform {
    private val orderedRun = Regex("""(?m)(^ {0,3}\d+\.[ \t]+.*$\n?)+""")
    private val item = Regex("""^ {0,3}\d+\.[ \t]+""")

    fun apply(text: String): String = orderedRun.replace(text) {
        val items = it.value.trimEnd('\n').lines().joinToString("") { line -> "<oli>${line.replaceFirst(item, "")}</oli>" }
        "<ol>$items</ol>" + if (it.value.endsWith("\n")) "\n" else ""
    }
}
