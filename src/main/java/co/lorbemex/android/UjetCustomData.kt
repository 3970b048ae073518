package co.lorbemex.android

/** Data the host attaches to the session, sent unsigned with it. */
class UjetCustomData {
    private val values = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        values[key] = value
    }

    fun toMap(): Map<String, Any?> = values
}
