package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/** Hands a successful answer's body to a [TaskCallback]; an error status, an empty body or a failure count as failure. */
class ResponseCallback<T>(private val callback: TaskCallback<T>) : ApiCallback<T> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<T>) {
        val body = response.body
        if (response.isSuccessful && body != null) {
            callback.onTaskSuccess(body)
        } else {
            Logger.warn("%s answered %d", request, response.statusCode)
            callback.onTaskFailure()
        }
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "%s failed", request)
        callback.onTaskFailure()
    }
}
