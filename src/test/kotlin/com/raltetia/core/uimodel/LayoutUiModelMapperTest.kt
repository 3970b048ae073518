/*
 * Builds small layout model trees and checks what toUiModel maps them to, and how mapped When
 * nodes and predicates then evaluate. The shared fixtures are a column holding a styled row and a
 * desktop-only When node with an image, reused as offers in later tests. Each test maps one node,
 * casts the result to the expected UiModel type and asserts per-state styling, children and
 * resolved theme values. The last two tests call evaluate and evaluatePredicates with a window
 * size, offer position and count, dark mode flag and maps of custom state and creative copy.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.EqualityCondition
import com.raltetia.core.model.layout.ExistenceCondition
import com.raltetia.core.model.layout.OrderableCondition
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.raltetia.core.model.layout.LinkOpenTarget
import com.raltetia.core.model.placement.Action
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType
import com.raltetia.core.ui.LinkTarget
import layout.model.BackgroundImageModel
import layout.model.BaseContainerModel
import layout.model.Banner
import layout.model.BaseTextModel
import layout.model.ScreenState
import layout.model.TextStylingPropertiesModel
import layout.style.ContainerStyle
import layout.model.BackgroundPropertiesModel
import layout.model.BasicStateBlock
import layout.model.ColumnModel
import layout.model.Condition
import layout.model.ContainerPropertiesModel
import layout.model.GeneralPropertiesModel
import layout.model.ImageModel
import layout.model.OneByOneModel
import layout.model.SizeValue
import layout.model.Padding
import layout.model.Pager
import layout.model.RowModel
import layout.model.Sheet
import layout.model.SpacingProperties
import layout.model.ThemeColorModel
import layout.model.ThemeUrlModel
import layout.model.Tooltip
import layout.model.WhenModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The layout tree of an offer, as the data layer builds it, mapped to the UI models the composables draw. */
class LayoutUiModelMapperTest {
    /**
     * A style whose only setting is a light-theme background color; no dark value is given.
     */
    private fun background(color: String) = GeneralPropertiesModel(background = BackgroundPropertiesModel(ThemeColorModel(light = color)))

    /**
     * Row with a default and a pressed state and no hovered state; its container properties are
     * where the first test's mapped alignment and arrangement come from.
     */
    private val row = RowModel(
        properties = listOf(
            BasicStateBlock(
                defaultState = background("#FFFFFF").copy(spacing = SpacingProperties(padding = Padding(top = 4, start = 8))),
                pressed = background("#000000"),
            ),
        ),
        breakpoints = null,
        order = 0,
        groupDescendants = false,
        containerProperties = listOf(ContainerPropertiesModel(BasicStateBlock(Sheet.SheetCollapsed), BasicStateBlock(Pager.PagerVertical))),
        transitionProperties = null,
    )

    /**
     * Image with separate light and dark URLs and an empty alt text.
     */
    private val image = ImageModel(null, null, null, 0, Tooltip.TooltipStart, url = ThemeUrlModel("light.png", "dark.png"), alt = "")

    /**
     * Shows its image only when the width is above the desktop breakpoint of 700.
     */
    private val onDesktop = WhenModel(
        breakpoints = mapOf(BreakPointModel.Desktop to 700),
        order = 0,
        predicates = listOf(Condition.OrderableValue(OrderableCondition.IsAbove, "desktop")),
        children = listOf(image),
        transition = null,
        hide = null,
    )

    /**
     * Column with the row and the When node as its two children, in that order.
     */
    private val tree = ColumnModel(null, null, 0, false, null, null, listOf(row, onDesktop))

    @Test
    fun aLayoutTreeBecomesTheNodesTheComposablesDrawWithTheirStylesPerState() {
        // Dark mode is on, which is why the image below maps to dark.png.
        val column = tree.toUiModel(isDarkMode = true) as ColumnUiModel
        val rowUi = column.children[0] as RowUiModel
        val whenUi = column.children[1] as WhenUiModel

        val style = rowUi.properties!!.single()
        assertEquals(ThemeColorUiModel(light = "#FFFFFF"), style.default!!.backgroundColor)
        // Padding top 4 and start 8 become dp values, and end and bottom stay zero.
        assertEquals(PaddingValues(start = 8.dp, top = 4.dp), style.default!!.padding)
        assertEquals(ThemeColorUiModel(light = "#000000"), style.pressed!!.backgroundColor)
        // No hovered block was given, so the hovered style is null rather than a copy of default.
        assertNull(style.hovered)
        // The container's alignment and arrangement travel with every state that sets them.
        assertSame(SpacingUiModel.Zero, style.default!!.alignmentUiModel)
        assertSame(AlignmentUiModel.End, style.default!!.arrangementUiModel)

        val imageUi = whenUi.children.single() as ImageUiModel
        assertEquals("dark.png", imageUi.url)
        // An empty alt string maps to null.
        assertNull(imageUi.alt)
    }

    @Test
    fun aWhenNodeShowsItsChildrenOnlyAboveItsBreakpoint() {
        val whenUi = onDesktop.toUiModel(isDarkMode = false) as WhenUiModel
        // Only the width varies; every other argument is fixed.
        fun showsAt(width: Int) = whenUi.evaluate(DpSize(width.dp, 600.dp), 0, 1, 1, false, emptyMap(), emptyMap())

        assertTrue(showsAt(800))
        // IsAbove is strict: 800 is above 700 and shows, while exactly 700 does not.
        assertFalse(showsAt(700))
    }

    @Test
    fun aNodeWithABackgroundImageIsDrawnOverItInABoxAndLosesItsOwnBackground() {
        // The same row, but its one default state has both a red background color and a background
        // image.
        val withImage = row.copy(
            properties = listOf(
                BasicStateBlock(
                    GeneralPropertiesModel(
                        background = BackgroundPropertiesModel(ThemeColorModel(light = "#FF0000"), BackgroundImageModel(ThemeUrlModel("bg.png", null))),
                    ),
                ),
            ),
        )

        // Mapping wraps the row in a box, with the image as the first child and the row second, so
        // the row is drawn over its backdrop.
        val box = withImage.toUiModel(isDarkMode = false) as BoxUiModel
        val backdrop = box.children[0] as ImageUiModel
        val rowUi = box.children[1] as RowUiModel

        assertEquals("bg.png", backdrop.url)
        // The red color moves onto the backdrop image's style, and the row's own background
        // becomes null.
        assertEquals(ThemeColorUiModel(light = "#FF0000"), backdrop.properties!!.single().default!!.backgroundColor)
        assertNull(rowUi.properties!!.single().default!!.backgroundColor)
    }

    @Test
    fun theOffersOfAOneByOneDistributionAreShownOneAtATimeWithItsFade() {
        // Two copies of the tree as offers, with a 300 pixel size value that the test expects to
        // become the fade duration.
        val offers = OneByOneModel(null, null, 0, null, null, SizeValue.PixelSize(300), listOf(tree, tree))

        val distribution = offers.toUiModel(isDarkMode = false) as OneByOneUiModel

        assertEquals(2, distribution.children.size)
        // viewableItems is [1], so one offer is shown at a time.
        assertEquals(listOf(1), distribution.viewableItems)
        assertEquals(TransitionUiModel(AnimationType.FadeInOutWithTween, AnimationType.FadeInOutWithTween, 300), distribution.transitionUiModel)
    }

    @Test
    fun aTextKeepsItsWordsAndItsStylePerStateAndBoundTextReadsTheOffersData() {
        val styles = listOf(
            BasicStateBlock(
                TextStylingPropertiesModel(ThemeColorModel(light = "#FF0000"), fontSize = 14f, fontWeight = ScreenState.ScreenStatePaused, horizontalTextAlign = Banner.BannerTop),
                pressed = TextStylingPropertiesModel(ThemeColorModel(light = "#00FF00"), horizontalTextAlign = Banner.BannerTop),
            ),
        )
        // ContainerAlignment carries literal words and ContainerBinding a data key; they map to
        // ContentSource.Text and ContentSource.DataBound.
        val title = BaseTextModel.PlainTextModel(null, null, null, 0, styles, ContainerStyle.ContainerAlignment("Get 20% off"))
        val bound = BaseTextModel.PlainTextModel(null, null, null, 0, styles, ContainerStyle.ContainerBinding("creative.copy"))

        val text = (title as layout.model.LayoutModel).toUiModel(isDarkMode = false) as RichTextUiModel
        val style = text.styling.single()

        assertEquals(ContentSource.Text("Get 20% off"), style.default!!.text)
        // The light color #FF0000 becomes Color.Red, and the pressed #00FF00 becomes Color.Green
        // below.
        assertEquals(Color.Red, style.default!!.textColor)
        assertEquals(FontWeight.W700, style.default!!.fontWeight)
        assertEquals(TextAlign.Center, style.default!!.textAlign)
        assertEquals(Color.Green, style.pressed!!.textColor)
        assertEquals(ContentSource.DataBound("creative.copy"), (bound.toUiModel(false) as RichTextUiModel).styling.single().default!!.text)
    }

    @Test
    fun aResponseButtonCarriesItsOfferResponseAndWhereItsLinkOpens() {
        // Positional ResponseOption; the fields checked below are the Url action and the
        // SignalGatedResponse signal type.
        val option = ResponseOption("r1", Action.Url, "guid", "token", SignalType.SignalGatedResponse, "Yes", "Yes please", "Done", true, "https://offer.example", null)
        val button = BaseContainerModel.OptionLinkContainerModel(null, null, 0, null, null, listOf(tree), option, LinkOpenTarget.Internally)

        // LinkOpenTarget.Internally maps to LinkTarget.Internal, and the option's enums map to
        // UiModel counterparts of the same name.
        val ui = button.toUiModel(false) as ResponseButtonUiModel

        assertEquals(SignalTypeUiModel.SignalGatedResponse, ui.responseOption!!.signalType)
        assertEquals(ActionUiModel.Url, ui.responseOption!!.action)
        assertEquals(LinkTarget.Internal, ui.openTarget)
        assertTrue(ui.children.single() is ColumnUiModel)
    }

    @Test
    fun conditionsReadTheOffersPositionFromTheEndTheCustomStateTheDarkModeAndTheCreativeCopy() {
        // Wraps one condition as a predicate list and evaluates it at a 400 by 800 dp window with
        // a count of 4; only the offer index, dark flag, custom state and creative copy change.
        fun holds(condition: Condition, selected: Int = 0, dark: Boolean = false, state: Map<String, Int> = emptyMap(), copy: Map<String, String> = emptyMap()) =
            evaluatePredicates(listOf(condition.toUiPredicate()), DpSize(400.dp, 800.dp), selected, 4, 1, dark, emptyMap(), state, copy)

        // "-1" counts from the end: with 4 offers, selected index 3 is the last one and holds,
        // while index 2 does not.
        val lastOffer = Condition.OrderableString(OrderableCondition.Is, "-1")
        assertTrue(holds(lastOffer, selected = 3))
        assertFalse(holds(lastOffer, selected = 2))

        // Needs the custom state key toggle to equal 1; an absent key does not match.
        val toggledOn = Condition.OrderableKeyed(OrderableCondition.Is, "toggle", 1)
        assertTrue(holds(toggledOn, state = mapOf("toggle" to 1)))
        assertFalse(holds(toggledOn))

        val darkMode = Condition.EqualityFlag(EqualityCondition.Is, true)
        assertTrue(holds(darkMode, dark = true))
        assertFalse(holds(darkMode, dark = false))

        val hasPromo = Condition.ExistenceValue(ExistenceCondition.Exists, "promo")
        assertTrue(holds(hasPromo, copy = mapOf("promo" to "20% off")))
        // A key whose value is an empty string does not count as existing.
        assertFalse(holds(hasPromo, copy = mapOf("promo" to "")))
    }
}
