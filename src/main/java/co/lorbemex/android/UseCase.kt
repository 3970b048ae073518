package co.lorbemex.android

/** One step of the SDK's logic, run by a [UseCaseHandler] with its request values. */
abstract class UseCase<Q : UseCase.RequestValues> {
    interface RequestValues

    interface Callback {
        fun onSuccess(response: Any?)
        fun onError()
    }

    abstract fun execute(requestValues: Q, callback: Callback)
}
