package co.lorbemex.android

/** The saved phone number (null when none). */
class GetPhoneNumber(private val repository: PhoneNumberRepository) : UseCase<GetPhoneNumber.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(repository.phoneNumber)
    }
}
