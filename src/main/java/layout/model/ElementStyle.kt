package layout.model

/**
 * No equals override, so two instances with equal fields compare unequal.
 */
internal class ElementStyle(
    val primary: PredicatedStyle?,
    val secondary: ContainerProperties?,
    val overrides: TextStylingPropertiesModel? = null,
)
