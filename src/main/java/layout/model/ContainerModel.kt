/*
 * Models a styled layout container as a sealed LayoutModel with exactly two concrete variants,
 * primary and secondary. Both variants take the same parameters and pass them unchanged to the
 * base. Styling comes as BasicStateBlock lists for general, text styling and border properties.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel
import layout.style.ContainerStyle.ContainerAlignment

/**
 * The breakpoints and order values implement LayoutModel. Here alignment may be null and
 * borderProperties defaults to null, but both subclasses require a non-null style list and
 * alignment.
 */
sealed class ContainerModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    val transitionProperties: TransitionProperties?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val styles: List<BasicStateBlock<TextStylingPropertiesModel>>?,
    val borderProperties: List<BasicStateBlock<BorderProperties>>? = null,
    val enabled: Boolean,
    val alignment: ContainerAlignment?
) : LayoutModel() {

    /**
     * The alignment is passed as name, so a primary container always carries both a style list and
     * an alignment.
     */
    class ContainerPrimaryModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        transitionProperties: TransitionProperties?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        style: List<BasicStateBlock<TextStylingPropertiesModel>>,
        borderProperties: List<BasicStateBlock<BorderProperties>>? = null,
        enabled: Boolean,
        name: ContainerAlignment
    ) : ContainerModel(
        properties,
        transitionProperties,
        breakpoints,
        order,
        style,
        borderProperties,
        enabled,
        name
    )

    /**
     * The signature matches the primary variant, so the two differ only in type; code tells them
     * apart with is checks or an exhaustive when over the sealed class.
     */
    class ContainerSecondaryModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        transitionProperties: TransitionProperties?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        style: List<BasicStateBlock<TextStylingPropertiesModel>>,
        borderProperties: List<BasicStateBlock<BorderProperties>>? = null,
        enabled: Boolean,
        name: ContainerAlignment
    ) : ContainerModel(
        properties,
        transitionProperties,
        breakpoints,
        order,
        style,
        borderProperties,
        enabled,
        name
    )
}
