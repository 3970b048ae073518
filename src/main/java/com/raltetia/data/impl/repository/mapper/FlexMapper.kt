/*
 * Maps flex alignment and justification values from the network model onto layout enum values,
 * either per interaction state or per stateless item. The list builders walk their input in order
 * and keep the last value seen for each state. An entry that leaves a state unset inherits it from
 * earlier entries, and a state never set falls back to that entry's default state. Unset values
 * end up mapped the same way as FlexStart, and an empty input yields a single FlexStart entry
 * instead of an empty list.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.FlexAlignment
import com.raltetia.network.model.FlexJustification
import layout.model.BasicStateBlock
import layout.model.Pager
import layout.model.Sheet
import layout.model.StatelessStylingBlock

/**
 * Null and any alignment without a branch map to the same value as FlexStart.
 */
fun toAlignment(alignment: FlexAlignment?): Sheet = when (alignment) {
    FlexAlignment.Center -> Sheet.SheetCollapsed
    FlexAlignment.FlexStart -> Sheet.SheetHalfExpanded
    FlexAlignment.FlexEnd -> Sheet.SheetExpanded
    FlexAlignment.Stretch -> Sheet.SheetHidden
    else -> Sheet.SheetHalfExpanded
}

/**
 * Unlike toBorders, every state gets a value, since toAlignment turns null into the FlexStart
 * result.
 */
fun toAlignments(properties: BasicStateStylingBlock<FlexAlignment?>): BasicStateBlock<Sheet> {
    return BasicStateBlock(
        toAlignment(properties.defaultState),
        toAlignment(properties.pressed),
        toAlignment(properties.hovered),
        toAlignment(properties.focussed),
        toAlignment(properties.disabled)
    )
}

/**
 * Null and any justification without a branch map to the same value as FlexStart.
 */
fun toJustification(justification: FlexJustification?): Pager = when (justification) {
    FlexJustification.Center -> Pager.PagerHorizontal
    FlexJustification.FlexStart -> Pager.PagerFixed
    FlexJustification.FlexEnd -> Pager.PagerVertical
    else -> Pager.PagerFixed
}

fun toJustifications(properties: BasicStateStylingBlock<FlexJustification?>): BasicStateBlock<Pager> {
    return BasicStateBlock(
        toJustification(properties.defaultState),
        toJustification(properties.pressed),
        toJustification(properties.hovered),
        toJustification(properties.focussed),
        toJustification(properties.disabled)
    )
}

fun toAlignmentList(
    properties: List<BasicStateStylingBlock<FlexAlignment?>>
): List<BasicStateBlock<Sheet>> {
    // Each state keeps the last value set so far; unset states fall back to the default state
    var defaultAccumulated: FlexAlignment? = null
    var pressedAccumulated: FlexAlignment? = null
    var hoveredAccumulated: FlexAlignment? = null
    var focusedAccumulated: FlexAlignment? = null
    var disabledAccumulated: FlexAlignment? = null
    // Example: default Center in block 0, pressed FlexEnd in block 1 and default Stretch in block
    // 2 gives block 2 the Stretch result by default and the FlexEnd result when pressed. Unlike
    // toBorderList, a null state keeps the earlier value instead of clearing it.
    val blocks = properties.map { block ->
        defaultAccumulated = block.defaultState ?: defaultAccumulated
        pressedAccumulated = block.pressed ?: pressedAccumulated
        hoveredAccumulated = block.hovered ?: hoveredAccumulated
        focusedAccumulated = block.focussed ?: focusedAccumulated
        disabledAccumulated = block.disabled ?: disabledAccumulated
        toAlignments(
            BasicStateStylingBlock(
                defaultState = defaultAccumulated,
                pressed = pressedAccumulated ?: defaultAccumulated,
                hovered = hoveredAccumulated ?: defaultAccumulated,
                focussed = focusedAccumulated ?: defaultAccumulated,
                disabled = disabledAccumulated ?: defaultAccumulated
            )
        )
    }
    // The fallback block sets only the default; its other states are null, and toAlignments maps
    // them to the FlexStart result as well.
    return blocks.ifEmpty {
        listOf(toAlignments(BasicStateStylingBlock(defaultState = FlexAlignment.FlexStart)))
    }
}

fun toAlignmentItems(
    properties: List<ChildDto<FlexAlignment?>>
): List<StatelessStylingBlock<Sheet>> {
    // Items without a value reuse the last value set so far
    var alignment: FlexAlignment? = null
    // Items before the first non-null value map from null, which gives the FlexStart result.
    val blocks = properties.map {
        alignment = it.value ?: alignment
        StatelessStylingBlock(toAlignment(alignment))
    }.ifEmpty {
        listOf(
            StatelessStylingBlock(
                toAlignment(FlexAlignment.FlexStart)
            )
        )
    }
    return blocks
}

fun toJustificationList(
    properties: List<BasicStateStylingBlock<FlexJustification?>>
): List<BasicStateBlock<Pager>> {
    // Each state keeps the last value set so far; unset states fall back to the default state
    var defaultAccumulated: FlexJustification? = null
    var pressedAccumulated: FlexJustification? = null
    var hoveredAccumulated: FlexJustification? = null
    var focusedAccumulated: FlexJustification? = null
    var disabledAccumulated: FlexJustification? = null
    // Same accumulation as toAlignmentList; e.g. default Center followed by a block with only
    // pressed FlexEnd gives that block the Center result for every state but pressed.
    val blocks = properties.map { block ->
        defaultAccumulated = block.defaultState ?: defaultAccumulated
        pressedAccumulated = block.pressed ?: pressedAccumulated
        hoveredAccumulated = block.hovered ?: hoveredAccumulated
        focusedAccumulated = block.focussed ?: focusedAccumulated
        disabledAccumulated = block.disabled ?: disabledAccumulated
        toJustifications(
            BasicStateStylingBlock(
                defaultState = defaultAccumulated,
                pressed = pressedAccumulated ?: defaultAccumulated,
                hovered = hoveredAccumulated ?: defaultAccumulated,
                focussed = focusedAccumulated ?: defaultAccumulated,
                disabled = disabledAccumulated ?: defaultAccumulated
            )
        )
    }

    // An empty list still yields one block, and all of its states map to the FlexStart result.
    return blocks.ifEmpty {
        listOf(toJustifications(BasicStateStylingBlock(defaultState = FlexJustification.FlexStart)))
    }
}

fun toJustificationItems(
    properties: List<ChildDto<FlexJustification?>>
): List<StatelessStylingBlock<Pager>> {
    // Items without a value reuse the last value set so far
    var justification: FlexJustification? = null
    // Center, null, FlexEnd maps to the Center, Center and FlexEnd results; a leading null gives
    // the FlexStart result.
    val blocks = properties.map {
        justification = it.value ?: justification
        StatelessStylingBlock(toJustification(justification))
    }.ifEmpty {
        listOf(
            StatelessStylingBlock(
                toJustification(FlexJustification.FlexStart)
            )
        )
    }
    return blocks
}
