/*
 * Writes the given phone number to the repository first, then hands that same number to onSuccess,
 * so the callback finds it already stored.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.device.PhoneNumber

class SavePhoneNumber(private val repository: PhoneNumberRepository) : UseCase<SavePhoneNumber.RequestValues>() {
    class RequestValues(val phoneNumber: PhoneNumber) : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        repository.phoneNumber = requestValues.phoneNumber
        callback.onSuccess(requestValues.phoneNumber)
    }
}
