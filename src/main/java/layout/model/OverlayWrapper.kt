/*
 * Holds the optional background and container styling for an overlay's wrapper.
 */
package layout.model

data class OverlayWrapper(
    val background: List<StatelessStylingBlock<BackgroundPropertiesModel>>?,
    val containerProperties: List<ContainerPropertiesStateless>?
)
