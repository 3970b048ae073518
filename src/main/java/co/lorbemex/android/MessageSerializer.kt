package co.lorbemex.android

/** A notice as JSON text. */
object MessageSerializer {
    @JvmStatic
    fun serialize(message: Any): String = DefaultSerializer().serialize(message)
}
