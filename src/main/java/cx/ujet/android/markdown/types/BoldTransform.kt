/*
 * Wraps text between doubled markers in <b> tags, then text between single markers in <i> tags;
 * the closing marker must match the opening one, with non-space characters just inside both.
 */
package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

/** `**bold**` / `__bold__` first (prepare), then `*italic*` / `_italic_` (apply). */
object BoldTransform {
    private val strong = Regex("""(\*\*|__)(\S(?:.*?\S)?)\1""")
    private val emphasis = Regex("""(\*|_)(\S(?:.*?\S)?)\1""")

    fun prepare(text: String): String = text.findAndReplace(strong, "<b>", "</b>")

    fun apply(text: String): String = text.findAndReplace(emphasis, "<i>", "</i>")
}
