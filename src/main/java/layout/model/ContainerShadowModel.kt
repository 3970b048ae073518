/*
 * Holds one container shadow's offset and theme color, where the blur and spread radii may be
 * null.
 */
package layout.model

data class ContainerShadowModel(
    val offset: Offset,
    val color: ThemeColorModel,
    val blurRadius: Float?,
    val spreadRadius: Float?
)
