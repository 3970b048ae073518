/*
 * Not a LayoutModel, so it has no order. Only containerProperties must be given; the other values
 * default to null or empty.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

class ListContainerModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>? = null,
    val breakpoints: Map<BreakPointModel, Int>? = null,
    val containerProperties: List<ContainerPropertiesModel>,
    val children: List<LayoutModel> = emptyList()
)
