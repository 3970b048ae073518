/*
 * Lets the user choose a time for a scheduled call from a scrolling picker, with the choosing
 * itself handed to a presenter. onCreate builds a ScheduleTimePresenterImpl from ServiceProvider
 * dependencies and passes this fragment in as its view. The ScheduleTimeView overrides here
 * (showLoading, showError, showPickerItems, enableNextButton, closeScreen and others) are what
 * that presenter can call back. Picker movement reports indexes to selectItem, and the Next button
 * calls confirmSelection. openPhoneNumberInput then replaces this screen, passing the call type,
 * the deflection type taken from the arguments and the chosen date.
 */
package co.lorbemex.android.app.call.scheduled.timepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep

import co.lorbemex.android.R
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.ScheduleTimePresenter
import co.lorbemex.android.ScheduleTimePresenterImpl
import co.lorbemex.android.ScheduleTimeView
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.libs.picker.Picker
import co.lorbemex.android.libs.picker.PickerSettings

import java.util.Date

class ScheduleTimePickerFragment @Keep constructor() : UjetFragment(), ScheduleTimeView {
  /**
   * These view references are set only between onCreateView and onDestroyView. Outside that window
   * they are null, and the safe calls turn any presenter callback into a no-op.
   */
  private var picker: Picker? = null
  private var nextButton: FancyButton? = null
  private var stateView: TextView? = null
  private var progressBar: ProgressBar? = null

  private var presenter: ScheduleTimePresenter? = null
  /**
   * Read from the arguments in onCreate and forwarded unchanged to the phone number screen. It is
   * null when newInstance was not used or was given null.
   */
  private var deflectionType: String? = null

  /**
   * The type is stored by its enum name, and scheduledDate may be null. Deflection type and date
   * travel alongside so the next screen gets everything in one bundle.
   */
  override fun openPhoneNumberInput(type: CallCreateType, scheduledDate: Date?) {
    val bundle = Bundle()
    bundle.putString("call_create_type", type.name)
    bundle.putString("phone_deflection_type", deflectionType)
    bundle.putSerializable("scheduled_date", scheduledDate)
    val phoneNumberInputFragment = PhoneNumberInputFragment()
    phoneNumberInputFragment.arguments = bundle
    FragmentNavigator.replaceFragment(this, phoneNumberInputFragment, "PhoneNumberInputFragment")
  }

  /**
   * Builds fresh picker settings on every call, with currentIndex as the initial selection and the
   * style's disabled color. It then shows the picker and hides the loading and error state.
   */
  override fun showPickerItems(items: Array<String>, currentIndex: Int) {
    val builder = PickerSettings.Builder()
    builder.disableTextColor = ujetStyle().disabledColor()
    builder.items = items.asList()
    builder.selectedIndex = currentIndex
    val pickerSettings = builder.build()
    picker?.setSettings(pickerSettings)
    ThemeUtils.applyFont(ujetStyle(), picker)
    picker?.visibility = View.VISIBLE
    stateView?.visibility = View.INVISIBLE
    progressBar?.visibility = View.INVISIBLE
  }

  override fun isFragmentAdded() = isAdded

  /**
   * The button starts disabled in onCreateView. Only this callback enables it, and nothing in this
   * class disables it again.
   */
  override fun enableNextButton() {
    nextButton?.isEnabled = true
  }

  override fun closeScreen() {
    // Does nothing once detached. The intent is read before finish() so the same activity can be
    // launched again with it.
    val activity = activity ?: return
    val activityIntent = activity.intent
    activity.finish()
    if (activity is UjetActivity) {
      // Restart the same activity with its original intent.
      startActivity(activityIntent)
    } else {
      UjetInternal.startUjetActivity()
    }
  }

  override fun showMenuUpdatedAlert() {
    val activity = activity ?: return
    Toast.makeText(activity, R.string.ujet_menu_updated_alert, Toast.LENGTH_LONG).show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val arguments = arguments
    deflectionType = arguments?.getString(ARG_SCHEDULE_CALL_DEFLECTION_TYPE)

    // With no context the presenter stays null, so onResume, picker events and Next all do
    // nothing.
    val context = context ?: return
    val ujetContext = ServiceProvider.provideUjetContext(context)
    val restApi = apiManager()
    val useCaseHandler = ServiceProvider.provideUseCaseHandler()
    val menuId = ServiceProvider.provideGetSelectedMenuId(context)
    val languageId = ServiceProvider.provideChooseLanguage(context)
    presenter = ScheduleTimePresenterImpl(
      context, ujetContext, restApi, this, useCaseHandler, menuId, languageId
    )
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Drops items contributed by the host or other fragments so only the exit item remains.
    menu.clear()
    inflater.inflate(R.menu.ujet_menu_exit, menu)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.ujet_fragment_single_choice, container, false)
    ThemeUtils.applyBackground(ujetStyle(), view)

    picker = view.findViewById(R.id.picker)
    // Both callbacks forward the index under the selector, so the presenter sees intermediate
    // scroll positions as well as the settled value.
    picker?.setOnClickItemPickerListener(object : Picker.OnClickItemPickerListener {
      override fun onScrolled(currentScrolledItem: Int) {
        presenter?.selectItem(currentScrolledItem)
      }

      override fun onValueChanged(position: Int, currentScrolledItem: Int, valueResult: String) {
        presenter?.selectItem(currentScrolledItem)
      }
    })

    val titleView = view.findViewById<TextView>(R.id.title_view)
    ThemeUtils.applyFont(ujetStyle(), titleView)
    titleView.setTextColor(ujetStyle().primaryTextColor())
    titleView.text = getString(R.string.ujet_schedule_time_title)

    val descriptionView = view.findViewById<TextView>(R.id.description)
    ThemeUtils.applyFont(ujetStyle(), descriptionView)
    descriptionView.setTextColor(ujetStyle().secondaryTextColor())
    descriptionView.setText(R.string.ujet_schedule_time_description)

    nextButton = view.findViewById(R.id.next_button)
    nextButton?.run {
      // Disabled until the presenter calls enableNextButton, so Next cannot confirm before a
      // selection is possible.
      isEnabled = false
      setText(getString(R.string.ujet_common_next))
      ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), this)
      setOnClickListener { onNextClicked(it) }
    }

    stateView = view.findViewById<TextView>(R.id.state)?.apply {
      setTextColor(ujetStyle().secondaryTextColor())
    }
    progressBar = view.findViewById<ProgressBar?>(R.id.progressBar)

    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be invoked for this fragment.
    setHasOptionsMenu(true)
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()

    picker = null
    nextButton = null
    stateView = null
    progressBar = null
  }

  /**
   * Exit finishes the whole activity, while the home button pops just one back-stack entry.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val itemId = item.itemId
    if (itemId == R.id.ujet_menu_item_exit) {
      activity?.finish()
      return true
    }
    if (itemId == android.R.id.home) {
      parentFragmentManager.popBackStack()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so the presenter restarts after returning from the background or from
    // the phone number screen.
    presenter?.start()
  }

  override fun showError() {
    stateView?.visibility = View.VISIBLE
    stateView?.setText(R.string.ujet_common_error)
    progressBar?.visibility = View.INVISIBLE
    picker?.visibility = View.INVISIBLE
  }

  override fun showLoading() {
    stateView?.visibility = View.VISIBLE
    stateView?.setText(R.string.ujet_common_loading)
    progressBar?.visibility = View.VISIBLE
    picker?.visibility = View.INVISIBLE
  }

  private fun onNextClicked(v: View) {
    presenter?.confirmSelection()
  }

  companion object Factory {

    /**
     * The deflection type goes in through arguments, so it is read again by onCreate after the
     * fragment is recreated.
     */
    fun newInstance(deflectionType: String?): ScheduleTimePickerFragment {
      val fragment = ScheduleTimePickerFragment()

      val args = Bundle()
      args.putString(ARG_SCHEDULE_CALL_DEFLECTION_TYPE, deflectionType)
      fragment.arguments = args

      return fragment
    }
  }
}

private const val ARG_SCHEDULE_CALL_DEFLECTION_TYPE = "schedule_call_deflection_type"
