package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository

/**
 * Makes a call to a menu on the backend (calls): an instant VoIP call, or a voicemail when the end
 * user was sent to leave one (a voicemail reason), in the session's language, with the menu and
 * the end user's phone number.
 */
class CallCreator(
    private val context: Context,
    private val ujetContext: UjetContext,
    private val apiManager: ApiManager,
    private val chooseLanguage: ChooseLanguage,
    private val useCaseHandler: UseCaseHandler,
    private val localRepository: LocalRepository
) {
    interface Callback {
        fun onCreated(call: Call)
        fun onFailed(reason: String, code: Int, message: String?)
    }

    fun create(menuId: Int, voicemailReason: String?, recordingPermissionStatus: String?, callback: Callback) {
        useCaseHandler.execute(chooseLanguage, ChooseLanguage.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                send(menuId, voicemailReason, recordingPermissionStatus, response as? String, callback)
            }

            override fun onError() {
                send(menuId, voicemailReason, recordingPermissionStatus, null, callback)
            }
        })
    }

    private fun send(menuId: Int, voicemailReason: String?, recordingPermissionStatus: String?, language: String?, callback: Callback) {
        val voicemail = !voicemailReason.isNullOrEmpty()
        val menu = localRepository.selectedMenu?.takeIf { it.id == menuId }
        val body = mapOf(
            "menu_id" to menuId,
            "menu_key" to (menu?.key ?: ujetContext.menuKey),
            "menu_name" to menu?.name,
            "call_type" to if (voicemail) "voicemail" else "instant",
            "voicemail" to voicemail,
            "voicemail_reason" to voicemailReason,
            "recording_permission" to recordingPermissionStatus,
            "lang" to language,
            "end_user_phone_number" to localRepository.phoneNumber?.formattedNumber,
            "voip_provider" to VoipProvider.Twilio
        ).filterValues { it != null }
        val request = ApiRequest.Builder(apiManager.baseUrl, "calls", HttpMethod.Post)
            .body(apiManager.serializer.serialize(body))
            .build()
        apiManager.requestProcessor.execute(request, Call::class.java, object : ApiCallback<Call> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Call>) {
                val call = response.body
                if (response.isSuccessful && call != null) {
                    callback.onCreated(call)
                } else {
                    callback.onFailed(context.getString(R.string.ujet_error_call_create_fail), response.statusCode, null)
                }
            }

            override fun onFailure(request: ApiRequest, t: Throwable) {
                callback.onFailed(context.getString(R.string.ujet_error_call_create_fail), UjetErrorCode.NETWORK_ERROR.errorCode, t.message)
            }
        })
    }
}
