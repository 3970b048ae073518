/*
 * Bottom sheet that shows a legend for the seat categories passed in its arguments under
 * seatCategoriesList, with one SeatLegendItem per category in a two-column grid. A bottom title is
 * shown only when the list includes the preferred or value seat types. A page-view analytics hit
 * is sent each time the view is created. A close event is sent both from the close button and when
 * the sheet is cancelled.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.content.ContentListAdapter
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.reservedseating.SeatCategory
import org.welnovan.androidclient.app.views.common.SeatLegendItem

class SeatLegendFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.Widget_AppTheme_BottomSheet)

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.seats_legend_fragment, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireViewById throws if the layout lacks the close button, instead of returning null.
        view.requireViewById<ImageView>(R.id.closeBtn).setOnClickListener { onCloseClicked(it) }

        // prepare list of data
        var seatCategoriesList = arguments?.getParcelableArrayList<SeatCategory>("seatCategoriesList")

        // get the seat legend for each seat
        var allSeatItems = mutableListOf<SeatLegendItem>()
        // With no arguments or no list, the grid stays empty and the bottom title stays hidden.
        seatCategoriesList?.forEach {
            allSeatItems.add(SeatLegendItem(it))
        }

        // init an adapter for the recycler
        var seatLegendAdapter = ContentListAdapter(allSeatItems)

        // show the bottom title only when preferred or value seats are listed
        view.requireViewById<TextView>(R.id.seatBottomTitle).visibility =
            if (hasPreferredOrValueSeats(seatCategoriesList)) View.VISIBLE else View.GONE

        // setup the recycler
        view.findViewById<View>(R.id.seatLegendGrid).let { recyclerView ->
            recyclerView as RecyclerView
            val gridColumnCount = 2
            recyclerView.layoutManager = GridLayoutManager(context, gridColumnCount)
            recyclerView.adapter = seatLegendAdapter
        }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            (AnalyticsEvents.PageViewHit().setCategory("SeatLegendModal") as AnalyticsEvents.PageViewHit).toMap()
        )
    }

    private fun onCloseClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            (AnalyticsEvents.EventHit().setCategory("SeatLegendModal") as AnalyticsEvents.EventHit).setClickLabel("Close").toMap()
        )

        // dismiss() does not trigger onCancel, so closing with the button reports one event, not
        // two.
        dismiss()
    }

    /**
     * Covers closing by back press or by tapping outside the sheet, after which the framework
     * dismisses the dialog itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            (AnalyticsEvents.EventHit().setCategory("SeatLegendModal") as AnalyticsEvents.EventHit).setClickLabel("Close").toMap()
        )
    }

    // return true in case of any valueSeat, or preferredSeat
    fun hasPreferredOrValueSeats(seatCategories: List<SeatCategory>?): Boolean {
        // A null list yields false. Matching on seatType is exact and case-sensitive, and the loop
        // returns on the first match.
        if (seatCategories == null) return false
        seatCategories.forEach {
            if (it.seatType == "AMCPreferredSeat" ||
                it.seatType == "AMCValueSeat") {
                return true
            }
        }
        return false;
    }
}
