/*
 * Sealed size value, where PixelSize holds a size as an Int pixel count.
 */
package layout.model

sealed class SizeValue {
    class PixelSize(val pixels: Int) : SizeValue()
}
