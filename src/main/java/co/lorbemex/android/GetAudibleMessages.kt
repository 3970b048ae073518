/*
 * Asks the backend for a menu's audible messages in a language, then passes them to the use-case
 * callback as a list, or reports an error when the task fails.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/** The messages (audio URLs) a menu's callers hear while they wait, from the backend. */
class GetAudibleMessages(private val apiManager: ApiManager) : UseCase<GetAudibleMessages.RequestValues>() {
    class RequestValues(val menuId: Int, val language: String) : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        apiManager.getAudibleMessages(requestValues.menuId, requestValues.language, ResponseCallback(object : TaskCallback<Array<String>> {
            override fun onTaskSuccess(result: Array<String>) {
                // The callback receives a new List built from the array.
                callback.onSuccess(result.toList())
            }

            override fun onTaskFailure() {
                callback.onError()
            }
        }))
    }
}
