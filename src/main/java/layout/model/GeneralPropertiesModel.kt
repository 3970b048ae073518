/*
 * Groups optional dimension, spacing, child and background properties, each defaulting to null.
 */
package layout.model

data class GeneralPropertiesModel(
    val dimension: DimensionPropertiesModel? = null,
    val spacing: SpacingProperties? = null,
    val childPropertiesModel: ContainerChildPropertiesModel? = null,
    val background: BackgroundPropertiesModel? = null,
)
