/*
 * Converts network border styling into layout border properties, either for one block of
 * interaction states or for lists of such blocks and of stateless items. The list builders carry a
 * running border forward with mergeBorders, so each entry inherits properties set by earlier
 * entries unless it overrides them. toBorder then fills any remaining gaps with zeros and expands
 * the width shorthand through parseSpacing. The useTopCornerRadius flag is copied into every
 * produced border except the zero fallback, which sets it false.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStyle
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.ChildDto
import layout.model.Avatar2
import layout.model.BasicStateBlock
import layout.model.BorderProperties
import layout.model.StatelessStylingBlock
import layout.model.ThemeColorModel

fun mergeBorders(
    first: BorderStylingProperties?,
    second: BorderStylingProperties?
): BorderStylingProperties? {
    // Property by property the first argument wins and the second only fills its nulls; e.g. first
    // radius 4 with no color and second radius 8 with color c gives radius 4 and color c.
    if (first == null && second == null) return null
    return BorderStylingProperties(
        borderRadius = first?.borderRadius ?: second?.borderRadius,
        borderColor = first?.borderColor ?: second?.borderColor,
        borderWidth = first?.borderWidth ?: second?.borderWidth,
        borderStyle = first?.borderStyle ?: second?.borderStyle
    )
}

fun toBorders(
    properties: BasicStateStylingBlock<BorderStylingProperties?>,
    useTopCornerRadius: Boolean
): BasicStateBlock<BorderProperties> {
    // A missing default state becomes a zero-width, zero-radius border, while missing pressed,
    // hovered, focussed or disabled states stay null.
    return BasicStateBlock(
        properties.defaultState?.toBorder(useTopCornerRadius)
            ?: BorderProperties(
                borderRadius = 0f,
                borderColor = ThemeColorModel(null, null),
                borderWidth = listOf(0f, 0f, 0f, 0f),
                borderStyle = Avatar2.AvatarLarge,
                useTopCornerRadius = false
            ),
        properties.pressed?.toBorder(useTopCornerRadius),
        properties.hovered?.toBorder(useTopCornerRadius),
        properties.focussed?.toBorder(useTopCornerRadius),
        properties.disabled?.toBorder(useTopCornerRadius)
    )
}

/**
 * Only Dashed maps differently; Solid and an absent style give the same result.
 */
fun toBorderStyle(style: BorderStyle?): Avatar2 = when (style) {
    BorderStyle.Dashed -> Avatar2.AvatarSmall
    BorderStyle.Solid, null -> Avatar2.AvatarLarge
}

/**
 * A missing radius becomes 0f, and borderColor is passed to mapColor as it is, null included.
 */
fun BorderStylingProperties.toBorder(useTopCornerRadius: Boolean): BorderProperties {
    // the four widths are built from borderWidth; a missing width gives four zeros.
    return BorderProperties(
        borderRadius = borderRadius ?: 0f,
        borderColor = borderColor.mapColor(),
        borderWidth = (borderWidth ?: "0").parseSpacing(),
        borderStyle = toBorderStyle(borderStyle),
        useTopCornerRadius = useTopCornerRadius
    )
}

fun toBorderList(
    properties: List<BasicStateStylingBlock<BorderStylingProperties?>>,
    useTopCornerRadius: Boolean
): List<BasicStateBlock<BorderProperties>> {
    // The default state merges with all earlier ones; the other states merge only while they stay set,
    // and then take missing properties from the default state
    var defaultState: BorderStylingProperties? = null
    var pressed: BorderStylingProperties? = null
    var hovered: BorderStylingProperties? = null
    var focussed: BorderStylingProperties? = null
    var disabled: BorderStylingProperties? = null
    val blocks = properties.map { block ->
        defaultState = mergeBorders(block.defaultState, defaultState)
        // A null state in this block clears that state's running value, unlike the flex list
        // builders. E.g. pressed radius 4 in block 0, nothing in block 1 and color only in block 2
        // gives block 2 a pressed border without radius 4, with its gaps filled from the default
        // state.
        pressed = block.pressed?.let { mergeBorders(it, pressed) }
        hovered = block.hovered?.let { mergeBorders(it, hovered) }
        focussed = block.focussed?.let { mergeBorders(it, focussed) }
        disabled = block.disabled?.let { mergeBorders(it, disabled) }
        // Each state arrives already filled from the default state, so toBorders needs its zero
        // fallback only while no default has been seen yet.
        toBorders(
            BasicStateStylingBlock(
                defaultState = defaultState,
                pressed = mergeBorders(pressed, defaultState),
                hovered = mergeBorders(hovered, defaultState),
                focussed = mergeBorders(focussed, defaultState),
                disabled = mergeBorders(disabled, defaultState)
            ),
            useTopCornerRadius
        )
    }

    return blocks
}

fun toBorderItems(
    properties: List<ChildDto<BorderStylingProperties?>>,
    useTopCornerRadius: Boolean
): List<StatelessStylingBlock<BorderProperties>> {
    // Each item merges its border with the ones before it
    var border: BorderStylingProperties? = null
    // Unlike the flex item builders, an empty input gives an empty result here, and items before
    // the first set border get the zero fallback.
    val blocks = properties.map {
        border = mergeBorders(it.value, border)
        StatelessStylingBlock(
            border?.toBorder(useTopCornerRadius)
                ?: BorderProperties(
                    borderRadius = 0f,
                    borderColor = ThemeColorModel(null, null),
                    borderWidth = listOf(0f, 0f, 0f, 0f),
                    borderStyle = Avatar2.AvatarLarge,
                    useTopCornerRadius = false
                )
        )
    }
    return blocks
}

// Expands a shorthand of one to four space-separated values into four values
private fun String.parseSpacing(): List<Float> {
    // Any piece that is not a float, including the empty piece left by a leading or doubled space,
    // turns the whole string into four zeros.
    val result: List<Float> = try {
        split(" ").map { it.toFloat() }
    } catch (e: Exception) {
        listOf()
    }
    // "4" gives 4,4,4,4, "1 2" gives 1,2,1,2 and "1 2 3" gives 1,2,3,2, while more than four
    // values also give four zeros.
    return when (result.size) {
        1 -> listOf(result[0], result[0], result[0], result[0])
        2 -> listOf(result[0], result[1], result[0], result[1])
        3 -> listOf(result[0], result[1], result[2], result[1])
        4 -> listOf(result[0], result[1], result[2], result[3])
        else -> listOf(0f, 0f, 0f, 0f)
    }
}
