package layout.model

import com.raltetia.core.model.layout.BreakPointModel

/**
 * Children default to an empty list, unlike the other list fields, which may be null.
 */
internal data class ZStackModel(
    val properties: List<BasicStateBlock<PredicatedStyle>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val groupDescendants: Boolean,
    val containerProperties: List<LayoutBuilder>?,
    val transitionProperties: TransitionProperties?,
    val children: List<LayoutModel> = emptyList()
) : LayoutModel()
