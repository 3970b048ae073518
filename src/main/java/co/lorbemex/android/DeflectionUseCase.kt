package co.lorbemex.android

/**
 * Reports to the backend how a deflection ended for the end user, e.g. that they came back from
 * an external link without their answer ([RequestValues.result] 2).
 */
class DeflectionUseCase(private val deflectedEventManager: DeflectedEventManager) : UseCase<DeflectionUseCase.RequestValues>() {
    class RequestValues private constructor(val key: String?, val result: Int) : UseCase.RequestValues {
        companion object {
            @JvmStatic
            fun create(key: String?, result: Int) = RequestValues(key, result)
        }
    }

    override fun execute(requestValues: RequestValues, callback: Callback) {
        deflectedEventManager.log("deflection_result", requestValues.key, "external_link", requestValues.result.toString())
        callback.onSuccess(null)
    }
}
