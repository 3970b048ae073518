/*
 * Describes an overlay layout node with its styling, settings, optional wrapper and child layouts.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

data class OverlayModel(
    val properties: List<StatelessStylingBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesStateless>?,
    val settings: OverlaySettings?,
    val transitionProperties: TransitionProperties?,
    val overlayWrapper: OverlayWrapper?,
    val children: List<LayoutModel>
) : LayoutModel()
