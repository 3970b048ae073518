package co.lorbemex.android

/** Receives the answer to an [ApiRequest] on the main thread. */
interface ApiCallback<T> {
    fun onResponse(request: ApiRequest, response: ApiResponse<T>)
    fun onFailure(request: ApiRequest, t: Throwable)
}
