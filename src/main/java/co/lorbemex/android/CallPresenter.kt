/*
 * Actions the in-call screen forwards to its presenter: button taps (mute, speaker, show app,
 * cancel), smart-action verification and unlock outcomes, a chosen deflection, errors and loss of
 * the service.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflectionType

/** What the in-call screen asks of its presenter. */
interface CallPresenter : BasePresenter {
    fun stop()
    fun onNetworkError(message: String?)
    fun onError(message: String?, reason: String?)
    fun onCallServiceUnavailable()
    fun onMuteClicked()
    fun onSpeakerClicked()
    fun onShowAppClicked()
    fun onCancelClicked()
    fun onVerifySmartAction()
    fun onDeflectionSelected(menuId: Int, deflection: CallDeflectionType, deflectionData: String?)
    fun onScreenUnlocked()
    fun onScreenUnlockCanceled()
    fun onAfterHourMessageConfirmed()
}
