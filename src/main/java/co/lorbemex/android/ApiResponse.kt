package co.lorbemex.android

/** The backend's answer: the HTTP status and the body read as the requested type (null when empty or on an error status). */
class ApiResponse<T>(@JvmField val statusCode: Int, @JvmField val body: T?) {
    val isSuccessful: Boolean get() = statusCode in 200..299
}
