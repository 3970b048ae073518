/*
 * Loads in three chained steps: the selected menu id, then the session language, then the
 * backend's times for that menu and language. The UTC time strings are parsed and shown in the
 * device's date and time formats, and the picker index chosen by the user selects the time passed
 * on as a scheduled call. Backend answers are dropped while the fragment is detached.
 */
package co.lorbemex.android

import android.content.Context
import android.text.format.DateFormat
import java.net.HttpURLConnection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Loads the callback times the backend offers for the picked menu (in the session's language),
 * shows them in local time, and hands the chosen one to the phone number screen. A menu the
 * backend no longer has closes the screen with the menu-updated alert.
 */
class ScheduleTimePresenterImpl(
    private val context: Context,
    private val ujetContext: UjetContext,
    private val apiManager: ApiManager,
    private val view: ScheduleTimeView,
    private val useCaseHandler: UseCaseHandler,
    private val getSelectedMenuId: GetSelectedMenuId,
    private val chooseLanguage: ChooseLanguage
) : ScheduleTimePresenter {

    /**
     * Parsed times in the order the backend sent them; empty until a load succeeds, so
     * confirmSelection does nothing before then.
     */
    private var times: List<Date> = emptyList()
    /**
     * Set by the picker without a range check; getOrNull in confirmSelection ignores an
     * out-of-range index.
     */
    private var selectedIndex = 0

    override fun start() {
        view.showLoading()
        useCaseHandler.execute(getSelectedMenuId, GetSelectedMenuId.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                loadTimes(response as Int)
            }

            override fun onError() {
                if (view.isFragmentAdded()) view.showError()
            }
        })
    }

    private fun loadTimes(menuId: Int) {
        useCaseHandler.execute(chooseLanguage, ChooseLanguage.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                apiManager.getScheduleTimes(menuId, response as String, object : ApiCallback<Array<String>> {
                    override fun onResponse(request: ApiRequest, response: ApiResponse<Array<String>>) {
                        if (!view.isFragmentAdded()) return
                        when {
                            // 404 means the menu is gone; it is checked before isSuccessful so the
                            // screen closes instead of showing an error.
                            response.statusCode == HttpURLConnection.HTTP_NOT_FOUND -> {
                                view.showMenuUpdatedAlert()
                                view.closeScreen()
                            }
                            // A success without a body becomes an empty array, which showTimes
                            // turns into an error.
                            response.isSuccessful -> showTimes(response.body ?: emptyArray())
                            else -> view.showError()
                        }
                    }

                    override fun onFailure(request: ApiRequest, t: Throwable) {
                        Logger.warn("Callback times not loaded: %s", t.message)
                        if (view.isFragmentAdded()) view.showError()
                    }
                })
            }

            override fun onError() {
                if (view.isFragmentAdded()) view.showError()
            }
        })
    }

    private fun showTimes(values: Array<String>) {
        // The Z is matched literally, so the zone is set to UTC by hand; the US locale keeps the
        // parse independent of the device language.
        val parser = SimpleDateFormat(ISO_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Unparseable entries are logged and skipped, so one bad string does not lose the rest.
        times = values.mapNotNull {
            try {
                parser.parse(it)
            } catch (e: ParseException) {
                Logger.warn("Bad callback time %s", it)
                null
            }
        }
        // No times left means an error, and enableNextButton is not called.
        if (times.isEmpty()) {
            view.showError()
            return
        }
        val format = DateFormat.getTimeFormat(context)
        val day = DateFormat.getMediumDateFormat(context)
        // Reset for each new list, so an index from an earlier list is not reused.
        selectedIndex = 0
        view.showPickerItems(times.map { "${day.format(it)} ${format.format(it)}" }.toTypedArray(), selectedIndex)
        view.enableNextButton()
    }

    override fun selectItem(index: Int) {
        selectedIndex = index
    }

    override fun confirmSelection() {
        val time = times.getOrNull(selectedIndex) ?: return
        view.openPhoneNumberInput(CallCreateType.Scheduled, time)
    }

    companion object {
        const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }
}
