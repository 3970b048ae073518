package co.lorbemex.android

import java.util.concurrent.Executor

/** The SDK's backend client: its base URL (a setting), its JSON serializer and its request processor. */
class ApiManager(val baseUrl: String, executor: Executor, authToken: () -> String? = { null }) {
    val serializer = DefaultSerializer()
    val requestProcessor = RequestProcessor(executor, serializer, authToken)

    fun getCall(callId: Int, callback: ApiCallback<Call>) {
        requestProcessor.execute(ApiRequest.Builder(baseUrl, "calls/$callId", HttpMethod.Get).build(), Call::class.java, callback)
    }
}
