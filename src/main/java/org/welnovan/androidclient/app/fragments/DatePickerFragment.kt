/*
 * Shows a bottom-sheet dialog where the user picks today, tomorrow, this weekend, the next 7 or 30
 * days, or a single day from an embedded DatePickerView, and then hands the confirmed choice to a
 * listener. The current choice lives in selection. applySelection brings the button highlight,
 * picker visibility and title in line with it, while the choose-date handler and onDateChange
 * update parts of it directly. The starting choice is read from the "selectedDate" argument in
 * onResume, after onViewCreated has wired the buttons, and argumentApplied limits this to once per
 * view. Each button tap, close and cancel sends an analytics hit under the DatePickerSheet
 * category.
 */
package org.welnovan.androidclient.app.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit
import common.client.android.app.util.DateOffsetUtils

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.views.common.datepicker.DatePickerView

/**
 * Acts as the picker's OnDateChangeListener itself, and registers that in onViewCreated so day
 * taps reach onDateChange.
 */
class DatePickerFragment : BottomSheetDialogFragment(), DatePickerView.OnDateChangeListener {

    /**
     * Called only from the show-results button; closing or cancelling the sheet never calls it.
     */
    interface OnSelectionListener {
        fun onDateChangeConfirmed(selection: MelreRixDateSelection)
    }

    /**
     * Set by the host. It is a plain field, not saved in arguments or instance state, and when it
     * is null, confirming just dismisses the sheet.
     */
    var selectionListener: OnSelectionListener? = null

    /**
     * Starts as today (offset 0) until onResume applies the argument, and is the value handed to
     * the listener on confirm.
     */
    private var selection: MelreRixDateSelection = MelreRixDateSelection.SingleDay(0)

    /**
     * Reset in onDestroyView so that a newly created view applies the argument again.
     */
    private var argumentApplied = false

    /**
     * Runs for back presses and taps outside the sheet, and logs the same Close event as the close
     * button. The button calls dismiss(), which does not trigger onCancel, so one close is not
     * counted twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        (AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit().setCategory("DatePickerSheet").setAction("Close").toMap()
        ))
    }

    /**
     * A plain BottomSheetDialog with the shared show listener, so the sheet opens fully expanded
     * instead of at its peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setOnShowListener(BottomSheetShowListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.date_picker_fragment, container, false)

        view.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("Close").toMap()
            )

            dismiss()
        }

        view.findViewById<DatePickerView>(R.id.datePicker).setAnalyticsCategory("DatePickerSheet")

        return view
    }

    /**
     * A picked day always becomes a SingleDay, whatever range was chosen before. Only the title is
     * refreshed; the button highlight and picker visibility stay as they are.
     */
    override fun onDateChange(offset: Int) {

        selection = MelreRixDateSelection.SingleDay(offset)
        updateTitle(selection)
    }

    override fun onResume() {
        super.onResume()

        // The argument is applied once per view, so a later resume keeps the current choice.
        if (argumentApplied) return

        // If "selectedDate" is absent or not an MelreRixDateSelection, the cast yields null and
        // today is used.
        val selectionArg = arguments?.getSerializable("selectedDate") as? MelreRixDateSelection

        // applySelection needs requireView(), which is available by onResume.
        applySelection(selectionArg ?: MelreRixDateSelection.SingleDay(0))
        argumentApplied = true
    }

    /**
     * Changes visibility by cloning the container's ConstraintSet and applying it back. It skips
     * the work when the picker already has the requested visibility.
     */
    private fun updateDatePickerVisibility(visibility: Int) {
        val datePicker = requireView().findViewById<DatePickerView>(R.id.datePicker)

        if (datePicker.visibility != visibility) {
            val set = ConstraintSet()

            set.clone(requireView().findViewById<ConstraintLayout>(R.id.datePickerContainer))
            set.setVisibility(R.id.datePicker, visibility)
            set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.datePickerContainer))
        }
    }

    /**
     * Clears all six buttons so that the caller can then highlight at most one.
     */
    private fun clearButtonSelection() {
        requireView().findViewById<Button>(R.id.todayButton).isSelected = false
        requireView().findViewById<Button>(R.id.tomorrowButton).isSelected = false
        requireView().findViewById<Button>(R.id.weekendButton).isSelected = false
        requireView().findViewById<Button>(R.id.nextSevenButton).isSelected = false
        requireView().findViewById<Button>(R.id.nextThirtyButton).isSelected = false
        requireView().findViewById<Button>(R.id.chooseDateButton).isSelected = false
    }

    /**
     * Steps run in this order: sync the picker offset, clear and re-highlight the buttons, derive
     * picker visibility, update the title, then store the selection. For example, SingleDay(3)
     * takes the else branch: today and tomorrow are false and choose-date is true, so the picker
     * shows and the title is formatOffset(3). SingleDay(0) highlights today and hides the picker.
     */
    private fun applySelection(selectionObj: MelreRixDateSelection) {
        requireView().findViewById<DatePickerView>(R.id.datePicker)
            .setLastDateOffset(selectionObj.offset)

        clearButtonSelection()

        when (selectionObj) {
            is MelreRixDateSelection.ThisWeekend -> {
                requireView().findViewById<Button>(R.id.weekendButton).isSelected = true
            }
            is MelreRixDateSelection.NextSevenDays -> {
                requireView().findViewById<Button>(R.id.nextSevenButton).isSelected = true
            }
            is MelreRixDateSelection.NextThirtyDays -> {
                requireView().findViewById<Button>(R.id.nextThirtyButton).isSelected = true
            }
            else -> {
                // For a plain single day the offset picks the button: 0 is today, 1 is tomorrow,
                // anything above 1 is choose-date. A negative offset leaves all three unselected.
                requireView().findViewById<Button>(R.id.todayButton).isSelected = selectionObj.offset == 0
                requireView().findViewById<Button>(R.id.tomorrowButton).isSelected = selectionObj.offset == 1
                requireView().findViewById<Button>(R.id.chooseDateButton).isSelected = selectionObj.offset > 1
            }
        }

        // Visibility is read back from the button state, so only the choose-date case shows the
        // picker.
        val chooseDateButton = requireView().findViewById<Button>(R.id.chooseDateButton)

        updateDatePickerVisibility(
            if (chooseDateButton.isSelected) View.VISIBLE else View.GONE
        )

        updateTitle(selectionObj)

        selection = selectionObj
    }

    /**
     * The three range variants fill the atom_event_range string with formatted start and end
     * offsets. ThisWeekend falls back to its start offset when endOffset is null. Every other
     * selection shows a single formatted offset.
     */
    private fun updateTitle(selectionObj: MelreRixDateSelection) {
        val titleTextView = requireView().findViewById<TextView>(R.id.title)

        val titleString = when (selectionObj) {
            is MelreRixDateSelection.ThisWeekend -> getString(
                R.string.atom_event_range,
                DateOffsetUtils.formatOffset(selectionObj.offset),
                DateOffsetUtils.formatOffset(selectionObj.endOffset ?: selectionObj.offset)
            )
            is MelreRixDateSelection.NextSevenDays -> getString(
                R.string.atom_event_range,
                DateOffsetUtils.formatOffset(selectionObj.offset),
                DateOffsetUtils.formatOffset(selectionObj.endOffset)
            )
            is MelreRixDateSelection.NextThirtyDays -> getString(
                R.string.atom_event_range,
                DateOffsetUtils.formatOffset(selectionObj.offset),
                DateOffsetUtils.formatOffset(selectionObj.endOffset)
            )
            else -> DateOffsetUtils.formatOffset(selectionObj.offset)
        }

        titleTextView.text = titleString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A page view is logged once for each view creation, not on every resume.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(PageViewHit().setCategory("DatePickerSheet").toMap())

        requireView().findViewById<Button>(R.id.todayButton).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("Today").toMap()
            )

            // Tapping a preset that is already highlighted still logs the event but does not
            // re-apply the selection.
            if (!it.isSelected) {
                applySelection(MelreRixDateSelection.SingleDay(0))
            }
        }

        requireView().findViewById<Button>(R.id.tomorrowButton).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("Tomorrow").toMap()
            )

            if (!it.isSelected) {
                applySelection(MelreRixDateSelection.SingleDay(1))
            }
        }

        requireView().findViewById<Button>(R.id.weekendButton).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("ThisWeekend").toMap()
            )

            if (!it.isSelected) {
                // The end offset comes from getOffsetToDayOfWeek(1) and the start from
                // getWeekendStartOffset().
                val endOffset = DateOffsetUtils.getOffsetToDayOfWeek(1)
                val selectionObj = MelreRixDateSelection.ThisWeekend(
                    DateOffsetUtils.getWeekendStartOffset(),
                    endOffset
                )
                applySelection(selectionObj)
            }
        }

        requireView().findViewById<Button>(R.id.nextSevenButton).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("Next7Days").toMap()
            )

            if (!it.isSelected) {
                // The range offsets come from the NextSevenDays defaults, not from anything in
                // this sheet.
                val selectionObj = MelreRixDateSelection.NextSevenDays()
                applySelection(selectionObj)
            }
        }

        requireView().findViewById<Button>(R.id.nextThirtyButton).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("Next30Days").toMap()
            )

            if (!it.isSelected) {
                val selectionObj = MelreRixDateSelection.NextThirtyDays()
                applySelection(selectionObj)
            }
        }

        // Does not go through applySelection. It keeps the current start offset but narrows it to
        // a SingleDay, and it highlights choose-date even for offsets 0 or 1. For example, from
        // Today it gives SingleDay(0) with the picker shown at offset 0 and the title
        // formatOffset(0).
        requireView().findViewById<Button>(R.id.chooseDateButton).setOnClickListener { dateBtn ->

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("ChooseDate").toMap()
            )

            if (!dateBtn.isSelected) {
                clearButtonSelection()

                dateBtn.isSelected = true
                selection = MelreRixDateSelection.SingleDay(selection.offset)

                requireView().findViewById<DatePickerView>(R.id.datePicker)
                    .setLastDateOffset(selection.offset)

                requireView().findViewById<TextView>(R.id.title).text = DateOffsetUtils.formatOffset(selection.offset)

                updateDatePickerVisibility(View.VISIBLE)
            }
        }

        requireView().findViewById<Button>(R.id.showResultsButton).setOnClickListener {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setCategory("DatePickerSheet").setAction("ShowResults").setLabel("Strip").toMap()
            )

            // The listener receives the selection before the sheet is dismissed.
            selectionListener?.onDateChangeConfirmed(selection)

            dismiss()
        }

        // From here on, day taps in the picker call onDateChange on this fragment.
        requireView().findViewById<DatePickerView>(R.id.datePicker).setDateChangeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view created for this fragment instance will read "selectedDate" again in
        // onResume.
        argumentApplied = false
    }


}
