/*
 * Styles one progress indicator item; only text is required, and the other fields may be null.
 */
package layout.model

data class ProgressIndicatorItemStyleModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    val containerProperties: List<ContainerPropertiesModel>?,
    val transitionProperties: TransitionProperties?,
    val text: BaseTextModel
)
