/*
 * Checks that findLinkAction searches a column's children through nested columns and returns the
 * very OneByOneUiModel instance it finds, or null when the tree holds none.
 */
package com.raltetia.core.uimodel

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class FindLinkActionTest {
    /**
     * A column with empty style lists, so only its children matter.
     */
    private fun column(vararg children: ElementUiModel) =
        ColumnUiModel(null, emptyList(), emptyList(), emptyList(), false, children.toList())

    @Test
    fun findsTheDistributionBelowNestedContainersAndNullWithoutOne() {
        val offers = OneByOneUiModel(
            null, listOf(column()), listOf(2), emptyList(),
            TransitionUiModel(AnimationType.FadeInOutWithTween, AnimationType.FadeInOutWithTween, 0),
        )
        assertSame(offers, column(column(), column(offers)).findLinkAction())
        assertNull(column(column()).findLinkAction())
    }
}
