/*
 * Plain holder of stateless styles, breakpoints, container properties and children. It has no
 * equals override, so instances compare by identity.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

class LayoutContainerModel(
    val styles: List<StatelessStylingBlock<GeneralPropertiesModel>>? = null,
    val breakpoints: Map<BreakPointModel, Int>? = null,
    val containerProperties: List<ContainerPropertiesStateless>,
    val children: List<LayoutModel> = emptyList()
)
