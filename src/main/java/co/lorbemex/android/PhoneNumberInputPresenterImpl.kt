/*
 * Drives the phone-number screen and creates the call. start loads any saved number and region.
 * Each input change re-checks whether the number is possible for the current region. submit
 * validates the number, saves it and posts a call to the backend's calls endpoint. The region
 * code, the typed number and the started flag are the state these steps share. Once the backend
 * answers, the call is stored and the flow splits by call type. Every view update is guarded by
 * isFragmentAdded, because callbacks can arrive after the screen is gone.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import co.lorbemex.android.clean.entity.device.PhoneNumber
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetInAppIvrCallService
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Takes the end user's phone number (checked for its region), keeps it, and makes the call it is
 * for: an in-app IVR call (the companion follows it and the phone dials the support number), a
 * scheduled callback (then confirmed), or another call type.
 */
class PhoneNumberInputPresenterImpl(
    context: Context,
    private val ujetContext: UjetContext,
    private val localRepository: LocalRepository,
    private val apiManager: ApiManager,
    private val callCreateType: CallCreateType,
    private val ivrPhoneNumber: String?,
    private val phoneDeflectionType: String?,
    private val scheduledDateTime: Date?,
    private val view: PhoneNumberInputView,
    private val useCaseHandler: UseCaseHandler,
    private val savePhoneNumber: SavePhoneNumber,
    private val getPhoneNumber: GetPhoneNumber,
    private val getCompany: GetCompany,
    private val getSelectedMenuId: GetSelectedMenuId,
    private val getSelectedMenu: GetSelectedMenu,
    private val getEndUser: GetEndUser,
    private val chooseLanguage: ChooseLanguage,
    private val informInAppIvrCallMenuId: InformInAppIvrCallMenuId
) : PhoneNumberInputPresenter {
    /**
     * Uses the application context, so the async callbacks that start the service or the dialer
     * don't hold the screen's activity.
     */
    private val context = context.applicationContext
    private val util = PhoneNumberUtil.getInstance()
    /**
     * An unknown region gives country code 0 and falls back to US. For example, a locale with an
     * empty country gives 0, so US is used.
     */
    private var regionCode = Locale.getDefault().country.takeIf { util.getCountryCodeForRegion(it) != 0 } ?: "US"
    private var number = ""
    private var started = false

    override fun start() {
        // The load runs only once. A repeated start returns here, so the saved number is not set
        // on the view again.
        if (started) return
        started = true
        useCaseHandler.execute(getPhoneNumber, GetPhoneNumber.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                val saved = response as? PhoneNumber
                // A saved region replaces the default only when the library knows it. The region
                // is shown in either case, and on error the default stays.
                saved?.regionCode?.takeIf { util.getCountryCodeForRegion(it) != 0 }?.let { regionCode = it }
                showRegion()
                saved?.phoneNumber?.let { if (view.isFragmentAdded()) view.setPhoneNumber(it) }
            }

            override fun onError() {
                showRegion()
            }
        })
    }

    private fun showRegion() {
        if (!view.isFragmentAdded()) return
        // For example, region DE shows "+49".
        view.setCountryCode("+" + util.getCountryCodeForRegion(regionCode))
        // The hint is the library's example number in national format. A region with no example
        // leaves the hint as it was.
        util.getExampleNumber(regionCode)?.let {
            view.setPhoneNumberHint(util.format(it, PhoneNumberUtil.PhoneNumberFormat.NATIONAL))
        }
        view.setNextButtonEnabled(isPossible())
    }

    /**
     * This is the library's loose length check, not full validity. submit runs the strict check,
     * so the button can be enabled for a number that is rejected later.
     */
    private fun isPossible() = number.isNotBlank() && util.isPossibleNumber(number, regionCode)

    override fun onPhoneNumberChanged(phoneNumber: CharSequence) {
        number = phoneNumber.toString()
        if (view.isFragmentAdded()) view.setNextButtonEnabled(isPossible())
    }

    override fun onCountryCodeClicked() {
        if (view.isFragmentAdded()) view.showRegionCodePicker()
    }

    override fun onRegionCodeSelected(regionCode: String?) {
        // A null or unknown region is ignored and the current one is kept.
        if (regionCode == null || util.getCountryCodeForRegion(regionCode) == 0) return
        this.regionCode = regionCode
        showRegion()
    }

    override fun submitPhoneNumber() {
        // A parse failure becomes null, so it takes the same invalid-number path as a number that
        // parses but is not valid.
        val parsed = try {
            util.parse(number, regionCode)
        } catch (e: NumberParseException) {
            null
        }
        if (parsed == null || !util.isValidNumber(parsed)) {
            showError(R.string.ujet_error_phone_number_invalid)
            return
        }
        val national = util.getNationalSignificantNumber(parsed)
        // Stored as the calling code, the national significant number and the picked region. For
        // example, "650 253 0000" in US gives "1", "6502530000" and "US", and E.164 is
        // "+16502530000".
        val phoneNumber = PhoneNumber(parsed.countryCode.toString(), national, regionCode)
        // No callback is passed, so creating the call does not depend on the save's result.
        useCaseHandler.execute(savePhoneNumber, SavePhoneNumber.RequestValues(phoneNumber))
        createCall(util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164))
    }

    override fun skipAndCall() {
        createCall(null)
    }

    private fun createCall(e164: String?) {
        // call_type is the enum name in snake case. The regex inserts an underscore between a
        // lowercase and an uppercase letter, so InAppIvrCall becomes in_app_ivr_call.
        val body = mutableMapOf<String, Any>(
            "call_type" to callCreateType.name.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase(Locale.ROOT),
            "menu_id" to localRepository.selectedMenuId,
            "language" to (ujetContext.language ?: Locale.getDefault().language)
        )
        // The number is sent only when one was submitted. skipAndCall passes null, and then the
        // key is left out.
        e164?.let { body["end_user_phone_number"] = it }
        phoneDeflectionType?.let { body["deflection"] = it }
        // Only a scheduled call gets a time: the one given to the presenter, or else the stored
        // one. If both are null, no scheduled_at is sent.
        val scheduledAt = if (callCreateType == CallCreateType.Scheduled) scheduledDateTime ?: localRepository.scheduledTime else null
        scheduledAt?.let {
            // The time is formatted in UTC with an offset, so XXX prints Z at the end.
            body["scheduled_at"] = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
        }
        // showError turns loading off on failure. The success paths here do not turn it off.
        if (view.isFragmentAdded()) view.onLoadingChanged(true)
        val request = ApiRequest.Builder(apiManager.baseUrl, "calls", HttpMethod.Post)
            .body(apiManager.serializer.serialize(body))
            .build()
        apiManager.requestProcessor.execute(request, Call::class.java, object : ApiCallback<Call> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Call>) {
                val call = response.body
                // A response counts only when it is successful and has a body. Anything else shows
                // the same error as a network failure.
                if (response.isSuccessful && call != null) onCallCreated(call, e164) else showError(R.string.ujet_error_call_create_fail)
            }

            override fun onFailure(request: ApiRequest, t: Throwable) {
                showError(R.string.ujet_error_call_create_fail)
            }
        })
    }

    private fun onCallCreated(call: Call, e164: String?) {
        localRepository.call = call
        when (callCreateType) {
            CallCreateType.InAppIvrCall -> {
                // The backend is told about this call id first. Only after that succeeds does the
                // foreground service start, the dialer open with the given or the context's IVR
                // number, and the screen finish. If both numbers are null, no dialer opens.
                useCaseHandler.execute(informInAppIvrCallMenuId, InformInAppIvrCallMenuId.RequestValues(call.id), object : UseCase.Callback {
                    override fun onSuccess(response: Any?) {
                        ContextCompat.startForegroundService(context, Intent(context, UjetInAppIvrCallService::class.java))
                        (ivrPhoneNumber ?: ujetContext.ivrPhoneNumber)?.let { dial(it) }
                        if (view.isFragmentAdded()) view.finish()
                    }

                    override fun onError() {
                        showError(R.string.ujet_error_call_create_fail)
                    }
                })
            }
            CallCreateType.Scheduled -> {
                // The confirm screen gets exit code 0 and the E.164 number, which is null when the
                // user skipped entry.
                localRepository.scheduledTime = scheduledDateTime ?: localRepository.scheduledTime
                if (view.isFragmentAdded()) view.showScheduleConfirm(0, e164)
            }
            else -> if (view.isFragmentAdded()) view.onDone()
        }
    }

    private fun dial(number: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK is needed because the context is the application's. The dialer opens only if
        // some activity resolves the intent.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    private fun showError(message: Int) {
        // Errors are dropped once the screen is gone. Otherwise loading ends and a dialog shows
        // the message with no title and no button callback.
        if (!view.isFragmentAdded()) return
        view.onLoadingChanged(false)
        view.showErrorDialog(null, context.getString(message), null)
    }
}
