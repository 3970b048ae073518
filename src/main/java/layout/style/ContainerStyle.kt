package layout.style

/**
 * A text value of the layout: literal text, a value bound to the offer by key, or nothing.
 */
sealed class ContainerStyle {
    data class ContainerAlignment(val text: String?) : ContainerStyle()

    data class ContainerBinding(val key: String) : ContainerStyle()

    object ContainerEmpty : ContainerStyle()
}
