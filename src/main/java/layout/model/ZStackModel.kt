/*
 * Describes a LayoutModel node with optional per-state properties, a breakpoint map, container and
 * transition properties, a descendant-grouping flag and child layouts, which default to an empty
 * list.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

data class ZStackModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val groupDescendants: Boolean,
    val containerProperties: List<ContainerPropertiesModel>?,
    val transitionProperties: TransitionProperties?,
    val children: List<LayoutModel> = emptyList()
) : LayoutModel()
