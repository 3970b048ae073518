package app.faye

/** Gives the "ext" object (JSON text) that goes with each message a Faye client sends, e.g. the user's credentials. */
fun interface FayeExtension {
    fun extension(): String
}
