package co.lorbemex.android

import co.lorbemex.android.clean.entity.device.PhoneNumber
import co.lorbemex.android.data.LocalRepository

/** The end user's phone number, kept on the device. */
class PhoneNumberRepository(private val localRepository: LocalRepository) {
    var phoneNumber: PhoneNumber?
        get() = localRepository.phoneNumber
        set(value) {
            localRepository.phoneNumber = value
        }
}
