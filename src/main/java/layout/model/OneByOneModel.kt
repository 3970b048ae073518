/*
 * Parent layout node whose fields match GroupedModel, except that a single SizeValue transition
 * replaces GroupedSettingsModel. Its children may be any LayoutModel, including nested parents.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

data class OneByOneModel(
    val properties: List<StatelessStylingBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesStateless>?,
    val transitionProperties: TransitionProperties?,
    val transition: SizeValue,
    override val children: List<LayoutModel>
) : ParentModel()
