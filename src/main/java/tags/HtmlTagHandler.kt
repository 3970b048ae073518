/*
 * Fills in list numbers and rules as Html builds styled text, keeping one counter per open <ol> on
 * a stack.
 */
package tags

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Shows the tags that Android's HTML reader skips: `<ol>` items (`<oli>`, numbered) and `<hr>`.
 */
class HtmlTagHandler : Html.TagHandler {
    private val counters = ArrayDeque<Int>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase()) {
            "ol" -> if (opening) counters.addLast(0) else { counters.removeLastOrNull(); newLine(output) }
            "oli" -> if (opening) {
                newLine(output)
                // Bumps the innermost list's counter, and an <oli> outside any <ol> starts from 1.
                // <ol><oli>a<oli>b</ol> gives "1. a" and "2. b".
                val number = (counters.removeLastOrNull() ?: 0) + 1
                counters.addLast(number)
                output.append("$number. ")
            }
            "hr" -> if (opening) { newLine(output); output.append("\u2014\u2014\u2014\n") }
        }
    }

    private fun newLine(output: Editable) {
        // Adds a break only after text that doesn't already end in one, so tags next to each other
        // add no blank lines.
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
    }
}
