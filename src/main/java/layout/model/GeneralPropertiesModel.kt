package layout.model

/**
 * All four groups are nullable and default to null, so an empty instance is valid.
 */
internal data class GeneralPropertiesModel(
    val dimension: DimensionProperties? = null,
    val spacing: SpacingProperties? = null,
    val childPropertiesModel: ContainerChildPropertiesModel? = null,
    val background: BackgroundPropertiesModel? = null,
)
