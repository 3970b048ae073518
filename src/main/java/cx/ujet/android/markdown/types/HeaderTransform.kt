package cx.ujet.android.markdown.types

/** `# Title` to `###### Title` become `<h1>` to `<h6>`. */
object HeaderTransform {
    private val header = Regex("""(?m)^(#{1,6})[ \t]+(.+?)[ \t]*#*[ \t]*$""")

    fun apply(text: String): String = header.replace(text) {
        val level = it.groupValues[1].length
        "<h$level>${it.groupValues[2]}</h$level>"
    }
}
