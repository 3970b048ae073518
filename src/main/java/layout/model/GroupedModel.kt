/*
 * Parent layout node holding children together with optional stateless styling, container and
 * transition properties and required GroupedSettingsModel settings. Its styling uses
 * StatelessStylingBlock rather than state blocks.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

data class GroupedModel(
    val properties: List<StatelessStylingBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesStateless>?,
    val transitionProperties: TransitionProperties?,
    val settings: GroupedSettingsModel,
    override val children: List<LayoutModel>
) : ParentModel()
