package cx.ujet.android.markdown.types

/** A line of three or more `-`, `*` or `_` (spaces allowed between) becomes `<hr>`. */
object HorizontalRuleTransform {
    private val rule = Regex("""(?m)^ {0,3}([-*_])([ \t]*\1){2,}[ \t]*$""")

    fun apply(text: String): String = rule.replace(text, "<hr>")
}
