/*
 * Turns a markdown string into HTML by passing it through a fixed chain: link parsing first, then
 * the transform objects, each step taking the previous step's output. Three transforms are split
 * into a prepare call and a later apply call with other steps in between, so the order of the
 * chain matters. An exception anywhere in the chain yields the untouched input.
 */
package cx.ujet.android.markdown

import cx.ujet.android.markdown.types.AutoLinkTransform
import cx.ujet.android.markdown.types.BlockQuotedTransform
import cx.ujet.android.markdown.types.BoldTransform
import cx.ujet.android.markdown.types.BulletedListTransform
import cx.ujet.android.markdown.types.HeaderTransform
import cx.ujet.android.markdown.types.HorizontalRuleTransform
import cx.ujet.android.markdown.types.Link
import cx.ujet.android.markdown.types.OrderedListTransform

object UjetMarkdown {
    /**
     * Replaces every match of [needle] with its [captureGroup] wrapped in [openReplacement] and [closeReplacement].
     */
    fun String.findAndReplace(
        needle: Regex,
        openReplacement: String,
        closeReplacement: String,
        captureGroup: Int = 2
    ): String {
        // Only the chosen group is kept, so the rest of the match, such as the delimiters, is
        // dropped. For example, needle (\*\*)(.*?)\*\* with <b> and </b> turns "a **b** c" into "a
        // <b>b</b> c".
        return needle.replace(this) {
            val stringToReplace = it.groups[captureGroup]?.value

            "$openReplacement$stringToReplace$closeReplacement"
        }
    }

    /**
     * Converts the [markdown] String into its HTML equivalent.
     * Returns [markdown] unchanged if the conversion fails.
     */
    fun toHtml(markdown: String): String {
        return try {
            with(Link) { markdown.parseLinks() }
                .let { AutoLinkTransform.apply(it) }
                .let { BlockQuotedTransform.prepare(it) }
                .let { HorizontalRuleTransform.apply(it) }
                .let { HeaderTransform.apply(it) }
                .let { BulletedListTransform.prepare(it) }
                .let { OrderedListTransform.apply(it) }
                .let { BoldTransform.prepare(it) }
                .let { BulletedListTransform.apply(it) }
                .let { BlockQuotedTransform.apply(it) }
                .let { BoldTransform.apply(it) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            markdown
        }
    }
}
