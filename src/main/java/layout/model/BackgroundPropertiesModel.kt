/*
 * Holds an optional themed color and an optional image; either may be null.
 */
package layout.model

data class BackgroundPropertiesModel(
    val backgroundColor: ThemeColorModel? = null,
    val backgroundImage: BackgroundImageModel? = null
)
