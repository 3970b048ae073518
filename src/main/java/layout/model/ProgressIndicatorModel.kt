/*
 * Describes a progress indicator layout node: container styling plus a base item style, with
 * optional separate styles for active and seen items.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel
import layout.style.ContainerStyle

data class ProgressIndicatorModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesModel>?,
    val transitionProperties: TransitionProperties?,
    val indicator: ContainerStyle,
    val indicatorItem: ProgressIndicatorItemStyleModel,
    val activeIndicatorItem: ProgressIndicatorItemStyleModel?,
    val seenIndicatorItem: ProgressIndicatorItemStyleModel?,
    val startPosition: Int,
    val accessibilityHidden: Boolean
) : LayoutModel()
