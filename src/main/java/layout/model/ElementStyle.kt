/*
 * Bundles general properties, single-state container properties and optional text overrides into
 * one style.
 */
package layout.model

class ElementStyle(
    val primary: GeneralPropertiesModel?,
    val secondary: ContainerProperties?,
    val overrides: TextStylingPropertiesModel? = null,
)
