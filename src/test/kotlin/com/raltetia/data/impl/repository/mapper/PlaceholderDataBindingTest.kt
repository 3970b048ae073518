/*
 * Checks PlaceholderDataBinding.bindValue against one offer whose creative has a title copy entry
 * and a positive response option. A text with no placeholders, or with placeholders that resolve,
 * comes back as ContainerAlignment. A STATE placeholder comes back as a ContainerBinding that
 * names the state. A DATA placeholder that cannot be filled comes back as ContainerEmpty. The last
 * test checks that merging indicator styles keeps the container properties.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.placement.CreativeLayout
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType
import com.raltetia.network.model.ContainerStylingProperties
import com.raltetia.network.model.IndicatorStyles
import layout.style.ContainerStyle
import org.junit.Assert.assertEquals
import org.junit.Test

/** A layout text's placeholders are filled from its offer, or left for the UI when they name a state. */
class PlaceholderDataBindingTest {
    /**
     * The info map supplies the creativeCopy.title lookup. The response option under "positive"
     * supplies the "Join now" string that the longLabel placeholder reads.
     */
    private val offer = OfferLayout(
        campaignId = "c-1",
        creative = CreativeLayout(
            revision = null,
            layout = null,
            referralCreativeId = "cr-1",
            responseOptionsMap = mapOf(
                "positive" to ResponseOption("r-1", null, "g", "t", SignalType.SignalResponse, "Join", "Join now", "Thanks", true, null, null),
            ),
            info = mapOf("title" to "Free popcorn"),
            imageMap = emptyMap(),
            linkMap = emptyMap(),
            iconMap = emptyMap(),
        ),
    )
    private val binding = PlaceholderDataBinding()

    @Test
    fun dataPlaceholdersReadTheOfferAndStatesStayBindings() {
        // Text around a placeholder is kept, and only the %^…^% part is replaced, giving "Today: "
        // followed by the title.
        assertEquals(
            ContainerStyle.ContainerAlignment("Today: Free popcorn"),
            binding.bindValue("Today: %^DATA.creativeCopy.title^%", null, offer),
        )
        // The second argument selects the response option that a creativeResponse placeholder
        // reads from. Here "positive" yields its long label.
        assertEquals(
            ContainerStyle.ContainerAlignment("Join now"),
            binding.bindValue("%^DATA.creativeResponse.longLabel^%", "positive", offer),
        )
        assertEquals(ContainerStyle.ContainerBinding("IndicatorPosition"), binding.bindValue("%^STATE.IndicatorPosition^%", null, offer))
        assertEquals(ContainerStyle.ContainerAlignment("Plain words"), binding.bindValue("Plain words", null, null))
    }

    @Test
    fun aPlaceholderTheOfferCannotFillLeavesTheTextEmpty() {
        // An unknown key or a missing offer empties the whole text instead of leaving the raw
        // placeholder in place.
        assertEquals(ContainerStyle.ContainerEmpty, binding.bindValue("%^DATA.creativeCopy.missing^%", null, offer))
        assertEquals(ContainerStyle.ContainerEmpty, binding.bindValue("%^DATA.creativeCopy.title^%", null, null))
    }

    @Test
    fun mergedStateStylesKeepTheContainerGapAndBlurOfEitherSide() {
        val styled = IndicatorStyles(container = ContainerStylingProperties(gap = 4f, blur = 2f))
        // Merging in either direction, with null or with an empty style, keeps the container's gap
        // and blur.
        assertEquals(styled.container, styled.mergeStyles(null)?.container)
        assertEquals(styled.container, IndicatorStyles().mergeStyles(styled)?.container)
    }
}
