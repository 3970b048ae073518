package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.placement.OfferLayout
import layout.style.ContainerStyle

/**
 * Resolves the placeholders of a layout text against its offer. A placeholder is written
 * `%^PREFIX.path^%` with a [TemplateDataPrefix]: `DATA.creativeCopy.<name>` reads the creative's
 * copy, `DATA.creativeResponse.<field>` a field of the response option named by [key]; a text that
 * is one `STATE.<name>` placeholder stays a binding for the UI to fill. Text without placeholders is
 * kept as it is; a DATA placeholder that the offer can't fill leaves the text empty.
 */
internal class PlaceholderReplacer(
    private val value: String,
    private val key: String?,
    private val offer: OfferLayout?,
) {
    fun build(): ContainerStyle {
        val state = STATE_ONLY.matchEntire(value)
        if (state != null) return ContainerStyle.ContainerBinding(state.groupValues[1])
        var missing = false
        val text = PLACEHOLDER.replace(value) { match ->
            if (match.groupValues[1] != TemplateDataPrefix.DATA.value) return@replace match.value
            resolve(match.groupValues[2]) ?: "".also { missing = true }
        }
        return if (missing) ContainerStyle.ContainerEmpty else ContainerStyle.ContainerAlignment(text)
    }

    private fun resolve(path: String): String? {
        val group = path.substringBefore('.')
        val name = path.substringAfter('.', "")
        val creative = offer?.creative ?: return null
        return when (group) {
            "creativeCopy" -> creative.info[name]
            "creativeResponse" -> creative.responseOptionsMap[key]?.let { option ->
                when (name) {
                    "shortLabel" -> option.shortLabel
                    "longLabel" -> option.longLabel
                    "shortSuccessLabel" -> option.shortSuccessLabel
                    else -> null
                }
            }
            else -> null
        }
    }

    private companion object {
        val PLACEHOLDER = Regex("""%\^(\w+)\.([\w.]+)\^%""")
        val STATE_ONLY = Regex("""%\^${TemplateDataPrefix.STATE.value}\.(\w+)\^%""")
    }
}
