/*
 * Describes a row layout node with styling and child layouts.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

data class RowModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val groupDescendants: Boolean,
    val containerProperties: List<ContainerPropertiesModel>?,
    val transitionProperties: TransitionProperties?,
    val children: List<LayoutModel> = emptyList()
) : LayoutModel()
