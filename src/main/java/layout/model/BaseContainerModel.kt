/*
 * Defines a closed family of container layout nodes that share styling blocks, a breakpoint map,
 * an order, container properties, transitions and a list of child LayoutModel nodes. Each variant
 * adds its own fields on top of these. Because the class is sealed, a when over its subclasses can
 * be exhaustive without an else branch. Every subclass passes its six shared arguments straight to
 * the base constructor, in the same order.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.LinkOpenTarget
import com.raltetia.core.model.placement.ResponseOption

/**
 * The shared fields are stored once, here. Subclasses take them as plain constructor parameters,
 * not properties, so they are read through the base. breakpoints and order override LayoutModel
 * members. properties, containerProperties and transitionProperties may be null, but children may
 * not.
 */
sealed class BaseContainerModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesModel>?,
    val transitionProperties: TransitionProperties?,
    val children: List<LayoutModel>
) : LayoutModel() {

    /**
     * Adds nothing to the base and carries only the shared fields.
     */
    class PlainContainerModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        containerProperties: List<ContainerPropertiesModel>?,
        transitionProperties: TransitionProperties?,
        children: List<LayoutModel>
    ) : BaseContainerModel(properties, breakpoints, order, containerProperties, transitionProperties, children)

    /**
     * Adds a required direction value of type Badge2.
     */
    class DirectionalContainerModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        containerProperties: List<ContainerPropertiesModel>?,
        transitionProperties: TransitionProperties?,
        children: List<LayoutModel>,
        val direction: Badge2,
    ) : BaseContainerModel(properties, breakpoints, order, containerProperties, transitionProperties, children)

    /**
     * option and target both default to null, so a caller can build this with only the six shared
     * arguments.
     */
    class OptionLinkContainerModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        containerProperties: List<ContainerPropertiesModel>?,
        transitionProperties: TransitionProperties?,
        children: List<LayoutModel>,
        val option: ResponseOption? = null,
        val target: LinkOpenTarget? = null,
    ) : BaseContainerModel(properties, breakpoints, order, containerProperties, transitionProperties, children)

    /**
     * Unlike the link container, src and openTarget are required and non-null.
     */
    class ImageContainerModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        containerProperties: List<ContainerPropertiesModel>?,
        transitionProperties: TransitionProperties?,
        children: List<LayoutModel>,
        val src: String,
        val openTarget: LinkOpenTarget
    ) : BaseContainerModel(properties, breakpoints, order, containerProperties, transitionProperties, children)

    /**
     * customStateKey is required and non-null.
     */
    class CustomStateContainerModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        containerProperties: List<ContainerPropertiesModel>?,
        transitionProperties: TransitionProperties?,
        children: List<LayoutModel>,
        val customStateKey: String,
    ) : BaseContainerModel(properties, breakpoints, order, containerProperties, transitionProperties, children)
}
