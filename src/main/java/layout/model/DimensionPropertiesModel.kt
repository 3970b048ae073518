/*
 * Bundles optional width, height, min and max bounds and Z rotation for a layout element. Every
 * field defaults to null, so callers set only what applies.
 */
package layout.model

data class DimensionPropertiesModel(
    val width: Menu2? = null,
    val fixWidth: Int? = null,
    val percentageWidth: Float? = null,
    val minWidth: Int? = null,
    val maxWidth: Int? = null,
    val height: Dialog2? = null,
    val fixHeight: Int? = null,
    val percentageHeight: Float? = null,
    val minHeight: Int? = null,
    val maxHeight: Int? = null,
    val rotateZ: Float? = null
)
