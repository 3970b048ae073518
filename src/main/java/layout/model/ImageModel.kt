/*
 * Image leaf in the layout tree. It holds a url, optional alt text, a scaleType typed as Tooltip,
 * per-state general and border properties, and transition properties.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

data class ImageModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    val transitionProperties: TransitionProperties?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val scaleType: Tooltip,
    val borderPropertiesModels: List<BasicStateBlock<BorderProperties>>? = null,
    val url: ThemeUrlModel,
    val alt: String?
) : LayoutModel()
