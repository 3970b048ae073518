package cx.ujet.android.markdown.types

/** Turns bare `www.` addresses, which [Link] leaves alone for want of a scheme, into links. */
object AutoLinkTransform {
    private val wwwRegex = Regex("""(?<![/\w.="'>-])www\.[-a-zA-Z0-9@:%._+~#=]{1,256}\.[a-zA-Z0-9()]{1,6}\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)""")

    fun apply(text: String): String = wwwRegex.replace(text) {
        """<a href="http://${it.value}">${it.value}</a>"""
    }
}
