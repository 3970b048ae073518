/*
 * Tests two style helpers: resolvePseudoStateValue, which picks one value from a list of per-state
 * blocks by index and the current PseudoState, and updateTransitionData, which lays one state's
 * properties over a base style.
 */
package com.raltetia.core.uicomponent

import androidx.compose.ui.unit.dp
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.BasicStateBlockUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.SpacingUiModel
import com.raltetia.core.uimodel.resolvePseudoStateValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StyleEngineTest {
    /**
     * A single block, so index 0 resolves and any other index has nothing to return.
     */
    private val blocks = listOf(BasicStateBlockUiModel(default = "default", pressed = "pressed", focussed = "focussed"))

    @Test
    fun stateValueTakesFocusOverPressAndFallsBackToDefault() {
        // Focus wins over press when both are set.
        assertEquals("focussed", resolvePseudoStateValue(PseudoState(isPressed = true, isFocused = true), 0, blocks))
        assertEquals("pressed", resolvePseudoStateValue(PseudoState(isPressed = true), 0, blocks))
        // This block has no hovered value, so hover falls back to default; index 1 is past the one
        // block and gives null.
        assertEquals("default", resolvePseudoStateValue(PseudoState(isHovered = true), 0, blocks))
        assertNull(resolvePseudoStateValue(PseudoState(), 1, blocks))
    }

    @Test
    fun transitionStyleSetsOnlyItsOwnPropertiesAndOnlyWhileVisible() {
        val base = ModifierPropertiesUiModel(fixedWidth = 10.dp, fixedHeight = 20.dp,
            arrangementUiModel = AlignmentUiModel.Start, alignmentUiModel = SpacingUiModel.Zero)
        val state = ModifierPropertiesUiModel(fixedWidth = 30.dp,
            arrangementUiModel = AlignmentUiModel.End, alignmentUiModel = SpacingUiModel.One)

        // Only fixedWidth is set in state, so 30dp replaces 10dp while the 20dp height comes from
        // base; when not visible, base is returned unchanged.
        val drawn = updateTransitionData(state, base, isVisible = true)!!
        assertEquals(30.dp, drawn.fixedWidth)
        assertEquals(20.dp, drawn.fixedHeight)
        assertEquals(base, updateTransitionData(state, base, isVisible = false))
    }
}
