/*
 * Shows a bottom sheet where the user picks a date or range, either from preset buttons (today,
 * tomorrow, this weekend, next seven days, next thirty days) or as a single day in an embedded
 * DatePickerView, and passes the result to a listener when results are requested. Most presets go
 * through selectDate, which stores the choice in the shared selection field, marks the matching
 * button, shows the picker only in the choose-date state and refreshes the title. The picker's
 * onDateChanged callback overwrites selection with a single day. The starting choice comes from
 * the "selectedDate" argument, applied once per view in onResume. Every helper calls requireView,
 * so none may run before onCreateView or after the view is destroyed.
 */
package app.datepicker

import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.views.common.datepicker.DatePickerView
import org.welnovan.androidclient.app.viewhelpers.DateHelper

/**
 * Implements the picker's DateChangeListener so the sheet itself receives day changes from the
 * embedded DatePickerView.
 */
class DatePickerSheet : BottomSheetDialogFragment(), DatePickerView.DateChangeListener {
    @JvmField
    var listener: OnDateSelectedListener? = null

    /**
     * The current choice, read by the choose-date and show-results handlers. It starts as today
     * (offset 0) until onResume applies the argument.
     */
    @JvmField
    var selection: MelreRixDateSelection = MelreRixDateSelection.SingleDay(0)

    /**
     * Set in onResume and reset in onCreateView, so the argument is applied once per view and
     * later resumes keep what the user picked.
     */
    private var argumentSelectionApplied = false

    interface OnDateSelectedListener {
        fun onDateSelected(selection: MelreRixDateSelection)
    }

    /**
     * The show listener expands the sheet as soon as it appears, so its full content is visible
     * without dragging. The !! assumes the Material dialog always contains design_bottom_sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext()).apply {
            // Expand the sheet fully once it is shown
            setOnShowListener { dialog ->
                val bottomSheet = (dialog as BottomSheetDialog)
                    .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
                BottomSheetBehavior.from(bottomSheet).apply {
                    setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.date_picker_fragment, container, false).apply {
        // A new view (the activity shows this same sheet again) takes the arguments afresh.
        argumentSelectionApplied = false
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("Close").toMap()
            )
            dismiss()
        }
        // Gives the picker the same category string this sheet uses for its own analytics events.
        findViewById<DatePickerView>(R.id.datePicker).analyticsCategory = "DatePickerSheet"
    }

    override fun onResume() {
        super.onResume()
        // This runs on the view's first resume only. A missing argument or one of another type falls
        // back to today (offset 0).
        if (argumentSelectionApplied) return
        argumentSelectionApplied = true
        // The run fallback fires only when the argument is absent, because the let block returns
        // selectDate's Unit, which is never null.
        arguments?.getSerializable("selectedDate")?.let { restoredSelection ->
            selectDate(restoredSelection as? MelreRixDateSelection ?: MelreRixDateSelection.SingleDay(0))
        } ?: run {
            selectDate(MelreRixDateSelection.SingleDay(0))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            (AnalyticsEvents.PageViewHit().setCategory("DatePickerSheet") as AnalyticsEvents.PageViewHit).toMap()
        )

        view.findViewById<Button>(R.id.todayButton).setOnClickListener { button ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("Today").toMap()
            )
            // Tapping a preset that is already active only logs the tap. It does not reselect or
            // reset the title.
            if (!button.isSelected) {
                selectDate(MelreRixDateSelection.SingleDay(0))
            }
        }

        view.findViewById<Button>(R.id.tomorrowButton).setOnClickListener { button ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("Tomorrow").toMap()
            )
            if (!button.isSelected) {
                selectDate(MelreRixDateSelection.SingleDay(1))
            }
        }

        view.findViewById<Button>(R.id.weekendButton).setOnClickListener { button ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("ThisWeekend").toMap()
            )
            if (!button.isSelected) {
                // Both offsets are computed from the current day on each tap. updateTitle later
                // reads them back as offset and endOffset.
                val startOffset = DateHelper.daysUntilWeekday(1)
                selectDate(MelreRixDateSelection.ThisWeekend(DateHelper.daysUntilSaturday(), startOffset))
            }
        }

        view.findViewById<Button>(R.id.nextSevenButton).setOnClickListener { button ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("Next7Days").toMap()
            )
            if (!button.isSelected) {
                selectDate(MelreRixDateSelection.NextSevenDays())
            }
        }

        view.findViewById<Button>(R.id.nextThirtyButton).setOnClickListener { button ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("Next30Days").toMap()
            )
            if (!button.isSelected) {
                selectDate(MelreRixDateSelection.NextThirtyDays())
            }
        }

        val datePicker = view.findViewById<DatePickerView>(R.id.datePicker)
        view.findViewById<Button>(R.id.chooseDateButton).setOnClickListener { button ->
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("ChooseDate").toMap()
            )
            // Bypasses selectDate so the choose-date button stays selected whatever the offset is.
            // For example, coming from tomorrow (offset 1) gives SingleDay(1) with the picker
            // open, where selectDate would have marked tomorrow and hidden the picker.
            if (!button.isSelected) {
                clearButtonSelection()
                button.isSelected = true
                // Collapses any range to a single day at the range's start offset.
                selection = MelreRixDateSelection.SingleDay(selection.offset)
                datePicker.lastDateOffset = selection.offset
                view.findViewById<TextView>(R.id.title).text = DateHelper.formatDayOffset(selection.offset)
                setDatePickerVisibility(View.VISIBLE)
            }
        }

        view.findViewById<Button>(R.id.showResultsButton).setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                ((AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                    .setAction("ShowResults").setLabel("Strip") as AnalyticsEvents.EventHit).toMap()
            )
            // With no listener the selection is dropped, but the sheet still closes.
            listener?.onDateSelected(selection)
            dismiss()
        }

        // Attached last, so the picker's callbacks reach the sheet only after all buttons are
        // wired.
        datePicker.dateChangeListener = this
    }

    /**
     * Only the title is updated here, not the button states, so choose-date stays marked even if
     * the user picks offset 0 in the picker.
     */
    override fun onDateChanged(dayOffset: Int) {
        selection = MelreRixDateSelection.SingleDay(dayOffset)
        updateTitle(selection)
    }

    /**
     * Clears all six buttons so the caller can then mark exactly the one it wants. Needs a live
     * view.
     */
    fun clearButtonSelection() {
        listOf(R.id.todayButton, R.id.tomorrowButton, R.id.weekendButton,
               R.id.nextSevenButton, R.id.nextThirtyButton, R.id.chooseDateButton)
            .forEach { id -> requireView().findViewById<Button>(id).isSelected = false }
    }

    fun setListener(l: OnDateSelectedListener?) { listener = l }

    /**
     * Moves the picker first, then clears and re-marks the buttons. Visibility depends on the new
     * button state, so those steps must run in this order. Example: SingleDay(3) marks
     * choose-date, shows the picker and titles offset 3. SingleDay(0) marks today and hides the
     * picker.
     */
    fun selectDate(selection: MelreRixDateSelection) {
        val datePicker = requireView().findViewById<DatePickerView>(R.id.datePicker)
        val weekendButton = requireView().findViewById<Button>(R.id.weekendButton)
        val nextSevenButton = requireView().findViewById<Button>(R.id.nextSevenButton)
        val nextThirtyButton = requireView().findViewById<Button>(R.id.nextThirtyButton)
        val todayButton = requireView().findViewById<Button>(R.id.todayButton)
        val tomorrowButton = requireView().findViewById<Button>(R.id.tomorrowButton)
        val chooseDateButton = requireView().findViewById<Button>(R.id.chooseDateButton)

        datePicker.lastDateOffset = selection.offset
        clearButtonSelection()

        when (selection) {
            is MelreRixDateSelection.ThisWeekend -> weekendButton.isSelected = true
            is MelreRixDateSelection.NextSevenDays -> nextSevenButton.isSelected = true
            is MelreRixDateSelection.NextThirtyDays -> nextThirtyButton.isSelected = true
            else -> {
                // A negative offset leaves all three single-day buttons unmarked, so the picker
                // stays hidden.
                todayButton.isSelected = selection.offset == 0
                tomorrowButton.isSelected = selection.offset == 1
                chooseDateButton.isSelected = selection.offset > 1
            }
        }

        // The picker is visible only in the choose-date state. Every preset hides it.
        val visibility = if (chooseDateButton.isSelected) View.VISIBLE else View.GONE
        setDatePickerVisibility(visibility)
        updateTitle(selection)
        // Stored last. The parameter shadows the field, which is why this. is needed.
        this.selection = selection
    }

    /**
     * Ranges are formatted through the atom_event_range string with their start and end offsets.
     * Any other selection shows just its single formatted offset.
     */
    fun updateTitle(selection: MelreRixDateSelection) {
        requireView().findViewById<TextView>(R.id.title).text =
            when (selection) {
                is MelreRixDateSelection.ThisWeekend -> {
                    val end = selection.endOffset
                    getString(R.string.atom_event_range,
                        DateHelper.formatDayOffset(selection.offset),
                        DateHelper.formatDayOffset(end)
                    )
                }
                is MelreRixDateSelection.NextSevenDays -> {
                    getString(R.string.atom_event_range,
                        DateHelper.formatDayOffset(selection.offset),
                        DateHelper.formatDayOffset(selection.endOffset)
                    )
                }
                is MelreRixDateSelection.NextThirtyDays -> {
                    getString(R.string.atom_event_range,
                        DateHelper.formatDayOffset(selection.offset),
                        DateHelper.formatDayOffset(selection.endOffset)
                    )
                }
                else -> DateHelper.formatDayOffset(selection.offset)
            }
    }

    /**
     * Changes visibility through a ConstraintSet cloned from the container, so the container's
     * other constraints are kept. Nothing is applied when the picker already has the requested
     * visibility, so repeated calls cost no relayout.
     */
    fun setDatePickerVisibility(visibility: Int) {
        val datePicker = requireView().findViewById<DatePickerView>(R.id.datePicker)
        val datePickerContainer = requireView().findViewById<ConstraintLayout>(R.id.datePickerContainer)
        if (datePicker.visibility != visibility) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(datePickerContainer)
            constraintSet.setVisibility(R.id.datePicker, visibility)
            constraintSet.applyTo(datePickerContainer)
        }
    }

    /**
     * A back press or a tap outside the sheet logs the same Close action as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            (AnalyticsEvents.EventHit().setCategory("DatePickerSheet") as AnalyticsEvents.EventHit)
                .setAction("Close").toMap()
        )
    }
}
