package co.lorbemex.android

import java.util.concurrent.ConcurrentHashMap

/** Values kept for the session in progress only; the service clears them when it ends. */
class SessionCache {
    private val values = ConcurrentHashMap<String, Any>()

    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any) {
        values[key] = value
    }

    fun clear() {
        values.clear()
    }

    companion object {
        @JvmStatic
        val shared = SessionCache()
    }
}
