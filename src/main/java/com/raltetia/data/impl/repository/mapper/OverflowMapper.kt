/*
 * Converts overflow values from network styling blocks into ContainerOverflowModel blocks.
 * toOverflowModel maps each enum value one-to-one, and toOverflowProperties applies it to every
 * state, defaulting only the default state to Visible. The two list mappers walk their input in
 * order and carry the last non-null value forward. A later entry that leaves a field unset
 * therefore inherits the earlier value instead of resetting it.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.layout.ContainerOverflowModel
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ChildDto
import com.raltetia.network.model.Overflow
import layout.model.BasicStateBlock
import layout.model.StatelessStylingBlock

@Suppress("unused")
internal object OverflowMapper {
    /**
     * defaultState falls back to Visible when null, while the other states keep null and so stay
     * unset.
     */
    fun toOverflowProperties(
        properties: BasicStateStylingBlock<Overflow?>,
    ): BasicStateBlock<ContainerOverflowModel> = BasicStateBlock(
        defaultState = properties.defaultState?.toOverflowModel() ?: ContainerOverflowModel.Visible,
        pressed = properties.pressed?.toOverflowModel(),
        hovered = properties.hovered?.toOverflowModel(),
        focussed = properties.focussed?.toOverflowModel(),
        disabled = properties.disabled?.toOverflowModel(),
    )

    fun Overflow.toOverflowModel(): ContainerOverflowModel {
        // The when has no else branch, so it must cover every Overflow value; adding a value to
        // Overflow requires a new branch here.
        return when (this) {
            Overflow.Visible -> ContainerOverflowModel.Visible
            Overflow.Hidden -> ContainerOverflowModel.Hidden
        }
    }

    // Each breakpoint inherits the last overflow set for a state; unset states fall back to the default state.
    fun resolveOverflowProperties(
        properties: List<BasicStateStylingBlock<Overflow?>>
    ): List<BasicStateBlock<ContainerOverflowModel>> {
        // These accumulators live outside the map lambda, so they persist from block to block and
        // input order matters. Example: for [default Hidden] followed by [pressed Visible], the
        // first entry is Hidden in every state. The second has pressed Visible and default,
        // hovered, focussed and disabled all Hidden.
        var defaultOverflow: Overflow? = null
        var pressedOverflow: Overflow? = null
        var hoveredOverflow: Overflow? = null
        var focussedOverflow: Overflow? = null
        var disabledOverflow: Overflow? = null
        return properties.map { block ->
            block.defaultState?.let { defaultOverflow = it }
            block.pressed?.let { pressedOverflow = it }
            block.hovered?.let { hoveredOverflow = it }
            block.focussed?.let { focussedOverflow = it }
            block.disabled?.let { disabledOverflow = it }

            // Until a default has been seen, unset states stay null, and toOverflowProperties
            // turns the missing default into Visible.
            toOverflowProperties(
                BasicStateStylingBlock(
                    defaultState = defaultOverflow,
                    pressed = pressedOverflow ?: defaultOverflow,
                    hovered = hoveredOverflow ?: defaultOverflow,
                    focussed = focussedOverflow ?: defaultOverflow,
                    disabled = disabledOverflow ?: defaultOverflow,
                )
            )
        }
    }

    fun mapOverflowItems(
        properties: List<ChildDto<Overflow?>>
    ): List<StatelessStylingBlock<ContainerOverflowModel>> {
        // Each item takes the most recent non-null value, and items before the first non-null one
        // become Visible. For example, [null, Hidden, null] gives Visible, Hidden, Hidden.
        var lastOverflow: Overflow? = null
        return properties.map { block ->
            block.value?.let { lastOverflow = it }
            StatelessStylingBlock(
                defaultState = lastOverflow?.toOverflowModel() ?: ContainerOverflowModel.Visible,
            )
        }
    }
}
