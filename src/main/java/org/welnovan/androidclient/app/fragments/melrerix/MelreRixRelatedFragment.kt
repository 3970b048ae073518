/*
 * Shows a bottom sheet listing the related events that the host MelreRixDetailActivity holds, with
 * the currently displayed event marked as selected. onViewCreated records a page-view hit, binds
 * the close button and fills the adapter from the activity's relatedEvents. Tapping an event sends
 * a click hit, hands the event to the activity through onEventUpdated and dismisses the sheet.
 * Both handlers rely on eventDetailsActivity, which is assigned in onViewCreated.
 */
package org.welnovan.androidclient.app.fragments.melrerix

import app.content.ContentListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import viewitems.ViewItem
import melrerix.ui.MelreRixListItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.melrerix.MelreRixDetailActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics

class MelreRixRelatedFragment : BottomSheetDialogFragment(), ContentListAdapter.OnItemClickListener {

    /**
     * Assigned in onViewCreated; onItemClick would throw UninitializedPropertyAccessException if
     * it ran earlier.
     */
    lateinit var eventDetailsActivity: MelreRixDetailActivity
    /**
     * Constructed with this fragment as the click listener, which onViewCreated assigns again.
     */
    var adapter = ContentListAdapter(listOf(), this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.atom_related_events_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an MelreRixDetailActivity, or this cast throws.
        eventDetailsActivity = activity as MelreRixDetailActivity


        // The event fields are nullable, so the hit may carry null ids or names when the activity
        // has no event.
        val hit = AnalyticsEvents.PageViewHit()
            .setCategory("OtherDatesTimes")
            .setEntityId(eventDetailsActivity.event?.eventId)
            .setProductionName(eventDetailsActivity.event?.name)
            .setStringValue(eventDetailsActivity.event?.source?.apiName)

        AtomAnalytics.getTracker("PageHits_prod").dispatch(hit.toMap())

        adapter.onItemClickListener = this
        view.requireViewById<ImageView>(R.id.closeBtn).setOnClickListener(::onCloseClicked)

        val list = view.requireViewById<RecyclerView>(R.id.relatedAtomEvents)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter

        // The event currently shown in the detail screen is marked as selected
        adapter.contents = eventDetailsActivity.relatedEvents?.map {
            // With no current event, an item is selected only if its own eventId is also null.
            val isSelected = it.eventId == eventDetailsActivity.event?.eventId
            MelreRixListItem(it, R.layout.atom_event_related_list_item, isSelected, false)
        } ?: listOf()
    }

    private fun onCloseClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setCategory("OtherDatesTimes").setClickLabel("Close").toMap())
        // The dialog may already be null, in which case nothing is dismissed.
        dialog?.dismiss()
    }

    override fun onItemClick(viewItem: ViewItem, position: Int) {
        // Clicks on any other kind of item are ignored.
        if (viewItem is MelreRixListItem) {
            val melreRix = viewItem.event
            AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.MelreRixHit(melreRix).setCategory("OtherDatesTimes").setClickLabel("EventDetail").setStringValue(melreRix.source.apiName).toMap())
            // The analytics hit is sent first; the activity then switches to the chosen event
            // before the sheet closes.
            eventDetailsActivity.onEventUpdated(melreRix)
            dialog?.dismiss()
        }
    }
}
