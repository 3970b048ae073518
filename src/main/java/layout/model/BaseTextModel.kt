/*
 * Text layout node in two variants that share one sealed base. The base holds every field,
 * including the breakpoints and order that LayoutModel requires. The two subclasses add no logic
 * and only forward their constructor arguments, with the base's linkOpenTarget filled differently
 * by each.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.LinkOpenTarget
import layout.style.ContainerStyle

/**
 * Each subclass passes its constructor parameter named style into this styles field.
 * linkOpenTarget is nullable here because PlainTextModel always supplies null.
 */
sealed class BaseTextModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    val transitionProperties: TransitionProperties?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val styles: List<BasicStateBlock<TextStylingPropertiesModel>>,
    val linkOpenTarget: LinkOpenTarget?,
    val text: ContainerStyle
) : LayoutModel() {
    /**
     * linkStyle is the only field a subclass keeps beside the base's. linkOpenTarget is forwarded
     * unchanged and may still be null.
     */
    class LinkTextModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        transitionProperties: TransitionProperties?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        style: List<BasicStateBlock<TextStylingPropertiesModel>>,
        linkOpenTarget: LinkOpenTarget?,
        val linkStyle: List<BasicStateBlock<TextStylingPropertiesModel>>,
        text: ContainerStyle
    ) : BaseTextModel(properties, transitionProperties, breakpoints, order, style, linkOpenTarget, text)

    /**
     * Passes null for linkOpenTarget, so a plain text model never carries a link target.
     */
    class PlainTextModel(
        properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
        transitionProperties: TransitionProperties?,
        breakpoints: Map<BreakPointModel, Int>?,
        order: Int,
        style: List<BasicStateBlock<TextStylingPropertiesModel>>,
        text: ContainerStyle
    ) : BaseTextModel(properties, transitionProperties, breakpoints, order, style, null, text)
}
