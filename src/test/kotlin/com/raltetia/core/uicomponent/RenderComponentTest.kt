/*
 * Renders ColumnUiModel trees through RenderComponent inside a Robolectric activity and inspects
 * the Compose semantics tree that results. The text, style and column helpers build models with
 * fixed styling, so only the words and children differ between tests. show sets the content with a
 * FontResolver supplied through LocalFontFamilyStoreProvider, drains the main looper so
 * composition and layout finish, and then finds the ViewRootForTest under the decor view. allNodes
 * flattens the unmerged semantics tree so tests can search it for texts, click actions and sizes,
 * while actions the component raises through onEventSent land in the caller's list for assertions.
 */
package com.raltetia.core.uicomponent

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltetia.core.di.LocalFontFamilyStoreProvider
import com.raltetia.core.ui.LinkTarget
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.BasicStateBlockUiModel
import com.raltetia.core.uimodel.ColumnUiModel
import com.raltetia.core.uimodel.ContentSource
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.OverflowUiModel
import com.raltetia.core.uimodel.RichTextUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.SpacingUiModel
import com.raltetia.core.uimodel.StaticLinkUiModel
import com.raltetia.core.uimodel.TextStylingUiModel
import com.raltetia.core.utilities.FontResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RenderComponentTest {
    /**
     * Builds a RichTextUiModel with one default-state block and no modifier properties; the same
     * style block is used for both normal and link styling.
     */
    private fun text(words: String) = RichTextUiModel(
        properties = null,
        styling = listOf(BasicStateBlockUiModel(style(words))),
        linkStyling = listOf(BasicStateBlockUiModel(style(words))),
        linkTarget = LinkTarget.External,
    )

    /**
     * Black 14sp text with 16sp line height and at most three lines; only the words change between
     * calls.
     */
    private fun style(words: String) = TextStylingUiModel(
        text = ContentSource.Text(words), textColor = Color.Black, fontSize = 14.sp, lineHeight = 16.sp,
        textAlign = TextAlign.Start, letterSpacing = 0.sp, maxLines = 3,
    )

    @Test
    fun offerColumnShowsItsTextAndALinkTapSendsItsUrl() {
        val link = StaticLinkUiModel(
            properties = null,
            horizontalArrangements = listOf(BasicStateBlockUiModel(Arrangement.Start)),
            verticalAlignments = listOf(BasicStateBlockUiModel(Alignment.Top)),
            transitionProperty = null, transitionPredicates = null, transitionDuration = 0,
            children = listOf(text("Terms")), src = "https://offers.test/terms", openTarget = LinkTarget.External,
        )
        // The placeholders are expected to be filled from the ScreenConfig in show: selectedIndex
        // 0 becomes offer 1 and itemCount 2 becomes the total, which gives "Offer 1 of 2: 20%
        // off".
        val column = column(text("Offer %^CURRENT_OFFER^% of %^TOTAL_OFFERS^%: 20% off"), link)
        val sent = mutableListOf<UiAction>()
        // The unmerged tree is searched so each text node is seen on its own rather than folded
        // into a clickable parent.
        val nodes = allNodes(show(column, sent).semanticsOwner.unmergedRootSemanticsNode)
        val texts = nodes.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.contains("Offer 1 of 2: 20% off"))

        // The test relies on the link being the first node with a click action, since the column's
        // other child is plain text; invoking it should emit exactly one UrlSelection carrying the
        // link's src and openTarget.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(UiAction.UrlSelection("https://offers.test/terms", LinkTarget.External)), sent)
    }

    @Test
    fun aColumnChildThatStretchesFillsTheColumnsWidth() {
        // The test expects alignSelfHorizontal set to SpacingUiModel.Two to make this child as
        // wide as the column; the other two fields are required arguments and are given their
        // starting values.
        val stretch = text("Continue").copy(
            properties = listOf(
                BasicStateBlockUiModel(
                    ModifierPropertiesUiModel(
                        arrangementUiModel = AlignmentUiModel.Start,
                        alignmentUiModel = SpacingUiModel.Zero,
                        alignSelfHorizontal = SpacingUiModel.Two,
                    ),
                ),
            ),
        )
        val column = column(text("An offer for you"), stretch)
        val root = show(column, mutableListOf())

        val button = allNodes(root.semanticsOwner.unmergedRootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Continue" }
        }
        // Both widths are in pixels, so they can be compared directly.
        assertEquals(root.view.width, button.size.width)
    }

    /**
     * Fixed column settings: top arrangement, start alignment, visible overflow and no descendant
     * grouping, so only the children vary.
     */
    private fun column(vararg children: ElementUiModel) = ColumnUiModel(
        properties = null,
        verticalArrangements = listOf(BasicStateBlockUiModel(Arrangement.Top)),
        horizontalAlignments = listOf(BasicStateBlockUiModel(Alignment.Start)),
        overflow = listOf(OverflowUiModel.Visible),
        groupDescendants = false,
        children = children.toList(),
    )

    private fun show(column: ColumnUiModel, sent: MutableList<UiAction>): ViewRootForTest {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // RenderComponent reads fonts from this composition local; an empty map gives the
            // resolver no custom fonts to return.
            CompositionLocalProvider(LocalFontFamilyStoreProvider provides FontResolver(emptyMap())) {
                // The 360 by 640 dp window, selectedIndex 0 and itemCount 2 are the values the
                // placeholder text in the first test is checked against.
                RenderComponent(
                    uiModel = column,
                    screenConfig = ScreenConfig(selectedIndex = 0, itemCount = 2, viewableItems = listOf(1), isVisible = true),
                    windowSize = DpSize(360.dp, 640.dp),
                    breakpointIndex = 0,
                    onEventSent = { sent += it },
                )
            }
        }
        // Runs pending main-thread work so composition, layout and semantics are in place before
        // the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if no ViewRootForTest is found anywhere under the decor view.
        return findRoot(activity.window.decorView)!!
    }

    /**
     * Depth-first search: returns the view itself when it is a ViewRootForTest, otherwise the
     * first match among its children in order, or null for a view that matches nowhere below it.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

    /**
     * Pre-order list of the node and all of its descendants, with the root first.
     */
    private fun allNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { allNodes(it) }
}
