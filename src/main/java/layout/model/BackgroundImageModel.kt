/*
 * Pairs a themed image URL with an optional position and scale type.
 */
package layout.model

data class BackgroundImageModel(
    val url: ThemeUrlModel,
    val position: Tab? = null,
    val scaleType: Chip? = null
)
