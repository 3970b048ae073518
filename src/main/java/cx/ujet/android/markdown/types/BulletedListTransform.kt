package cx.ujet.android.markdown.types

/** Lines that begin with `*`, `-` or `+` and a space become the items of one `<ul>` per run. */
object BulletedListTransform {
    private const val MARK = "\u0001bullet\u0001"
    private val bulletLine = Regex("""(?m)^ {0,3}[*+-][ \t]+(.*)$""")
    private val bulletRun = Regex("""(?m)(^${MARK}.*$\n?)+""")

    /** Marks the items before the emphasis transform reads their `*`. */
    fun prepare(text: String): String = bulletLine.replace(text) { MARK + it.groupValues[1] }

    fun apply(text: String): String = bulletRun.replace(text) {
        val items = it.value.trimEnd('\n').lines().joinToString("") { line -> "<li>${line.removePrefix(MARK)}</li>" }
        "<ul>$items</ul>" + if (it.value.endsWith("\n")) "\n" else ""
    }
}
