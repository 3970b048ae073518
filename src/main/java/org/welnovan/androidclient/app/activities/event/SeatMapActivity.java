/*
 * Shows an event's auditorium seat map and lets the user move the tickets of an existing order to
 * other seats. On authenticated start, onAuthenticatedStart reads the launch extras and builds
 * fresh state, then calls onNetworkDialogDismissed. That method fetches order details when only an
 * order id is known, then runs loadSeatMap. When the order supports seat changes, it also shows
 * the footer button. loadSeatMap fills checkoutSelections, originalSeatIds and orderItemIds from
 * the order's seats found in the map. The footer button first switches the map into selection
 * mode, and a second press sends old-to-new pairs to OrderProcessor.changeSeats, which either
 * finishes with RESULT_OK or reloads the map after an error.
 */
package org.welnovan.androidclient.app.activities.event;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import request2.AuditoriumsRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.fragments.checkout.SeatLegendFragment;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.reservedseating.SeatMap;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.OrderDetailsRequest;
import org.welnovan.androidclient.app.request.orders.OrderProcessor;
import org.welnovan.androidclient.app.views.auditorium.AuditoriumView;
import org.welnovan.androidclient.app.views.auditorium.SeatGrid;
import org.welnovan.androidclient.app.views.common.Footer;

/**
 * Receives onSelectionChanged from the seat grid only after onChangeSeatsClicked registers this
 * activity as its listener.
 */
public class SeatMapActivity extends AuthenticatedActivity implements SeatGrid.OnSeatSelectionListener
{
    public EventSummary eventSummary;
    public AuditoriumsRequest auditoriumsRequest;
    public OrderDetailsRequest orderDetailsRequest;
    public CheckoutSelections checkoutSelections;
    public CheckoutDataBundle checkoutDataBundle;
    /**
     * Set once a seat map has been bound, so onAuthenticatedStart does not rebuild state and
     * reload on a later start.
     */
    public boolean dataLoaded = false;
    public OrderProcessor orderProcessor;
    /**
     * Decides what the footer button does: false means the next press enters selection mode, and
     * true means it submits.
     */
    public boolean changingSeats = false;
    public AuditoriumView auditoriumView;
    public Footer footer;
    public ProgressDialog progressDialog;
    /**
     * Seat ids of every ticket on the order receipt, including seats the loaded map could not
     * match. onSelectionChanged compares selections against these.
     */
    public HashSet originalSeatIds;
    public OrderDetails orderDetails;
    public List seatLegend;
    public SeatLegendFragment legendFragment;
    /**
     * Order item ids of the tickets whose seats were matched in the map, in receipt order.
     * submitSeatChanges pairs them positionally with the selected seats and removes them as it
     * goes.
     */
    public List orderItemIds;

    /**
     * Puts both objects under the extra keys that onAuthenticatedStart reads back. The context
     * must be an Activity, because the cast fails with ClassCastException otherwise.
     */
    public static void startSeatMap(Context context, EventSummary eventSummary, OrderDetails orderDetails, int requestCode)
    {
        Intent intent = new Intent(context, SeatMapActivity.class);
        intent.putExtra("eventSummary", eventSummary);
        intent.putExtra("orderDetails", orderDetails);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    public final void submitSeatChanges()
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.CheckoutHit(checkoutDataBundle)).setClickLabel("Done").toMap());
        // The progress text is pluralized by the current ticket count, so one ticket and several
        // tickets get different wording.
        progressDialog.setMessage(getResources().getQuantityString(AppResources.plurals.changeMySeatsProgress, checkoutSelections.getTicketCount()));
        progressDialog.show();

        // Both error callbacks go through showError, which reloads the map. A confirmed change
        // dismisses the dialog and shows the toast, which also finishes the activity. Completion
        // and preview callbacks are ignored for a seat change.
        orderProcessor = new OrderProcessor(this) {
            @Override
            public void showOrderError(OrderRecoveryArea recoveryArea, String message, boolean showOrderNumber, String orderNumber)
            {
                showError(message);
            }

            @Override
            public void onOrderComplete(String orderNumber, String orderToken)
            {
            }

            @Override
            public void onPreviewLoaded(OrderSummary orderSummary)
            {
            }

            @Override
            public void onRequestFailed()
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                // After the no-network handling, the map is reloaded so the screen reflects the
                // server's current seats rather than the unsent selection.
                SeatMapActivity.this.handleNoNetwork();
                loadSeatMap();
            }

            @Override
            public void onOrderError(OrderRecoveryArea recoveryArea, String message)
            {
                showError(message);
            }

            @Override
            public void onOrderConfirmed(String orderNumber)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                showSuccessToast();
            }

        };
        // The loop's update clause runs after the body, so each pass reads a selected seat key and
        // then pairs it with the head of orderItemIds. For example, ids [A, B] and seats iterated
        // as s4, s7 give {A=s4, B=s7}. This requires at least as many ids as selected seats, since
        // remove(0) throws on an empty list.
        HashMap oldToNewSeatIds = new HashMap();
        String newSeatId;
        for (Iterator iterator = checkoutSelections.getSeats().keySet().iterator(); iterator.hasNext(); oldToNewSeatIds.put(orderItemIds.remove(0), newSeatId))
        {
            newSeatId = (String)iterator.next();
        }

        orderProcessor.changeSeats(orderDetails.getOrderId(), oldToNewSeatIds);
    }

    /**
     * Dismissing the dialog before opening the message keeps the spinner from staying over the
     * error. The reload discards the user's pending selection and restores the order's current
     * seats.
     */
    public final void showError(String message)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        DialogActivity.startMessageDialog(this, "", message);
        loadSeatMap();
    }

    /**
     * Builds a custom toast layout pinned to the bottom across the full width, offset upward by a
     * dimension resource. The message uses the same ticket-count plural as the progress text.
     */
    public final void showSuccessToast()
    {
        View toastView = getLayoutInflater().inflate(AppResources.layout.atom_toast_message, null);
        TextView textViewToastMessage = (TextView)toastView.findViewById(AppResources.id.toastMessage);
        textViewToastMessage.setText(getResources().getQuantityString(AppResources.plurals.changeMySeatsSuccess, checkoutSelections.getTicketCount()));
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, getResources().getDimensionPixelSize(AppResources.dimen.toastMessageBottomOffset));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
        // RESULT_OK goes back to the caller of startSeatMap.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The first press arms selection mode, and the next press submits. The submit itself is only
     * reachable while changingSeats is true.
     */
    public final void onChangeSeatsClicked(View view)
    {
        if (changingSeats)
        {
            submitSeatChanges();
        } else
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.CheckoutHit(checkoutDataBundle)).setClickLabel("ChangeSeat").toMap());
            // Registering the listener here is what makes seat taps start calling
            // onSelectionChanged.
            auditoriumView.getSeatGrid().setOnSeatSelectionListener(this);
            onSelectionChanged();
            footer.setButtonText(getString(AppResources.string.done));
            // Runs after onSelectionChanged, so the Done button starts disabled until the user
            // actually picks a different seat.
            footer.disableNextButton();
            auditoriumView.setSelectable(true);
            changingSeats = true;
            return;
        }
    }

    /**
     * Also reused after errors and network failures, so it must rebuild all seat-related state
     * from scratch each time.
     */
    public final void loadSeatMap()
    {
        auditoriumView.showOverlay();
        // Selections are null here only after an earlier load had no order details. Otherwise the
        // old seats and seat indexes are cleared. Fresh selections replace them either way, so
        // contact tickets from an earlier load are not added again.
        if (checkoutSelections != null)
        {
            checkoutSelections.getSeats().clear();
            checkoutSelections.getSeatIndexes().clear();
        }
        checkoutSelections = new CheckoutSelections();
        // Print-at-home is set on every fresh selection object, matching the setup in
        // onAuthenticatedStart.
        checkoutSelections.setPrintAtHome(true);
        auditoriumsRequest = new AuditoriumsRequest(this, eventSummary.getShowtime().getShowtimeId()) {

            @Override
            public boolean handleError(BaseRequest.RequestError requestError)
            {
                // Returning true marks this inventory error as handled with its own analytics
                // event and venue-unreachable dialog. Any other error code falls through to the
                // base request handling.
                if ("INVENTORY_POS_ERROR".equalsIgnoreCase(requestError.getCode()))
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Error").setLabel("Auditorium").setStringValue(requestError.getCode()).putStringValue("value2", "0").toMap());
                    DialogActivity.startDialogWithDefaultRequestCode(SeatMapActivity.this, "", SeatMapActivity.this.getString(AppResources.string.seatLeaseErrorVenueUnreachable));
                    return true;
                } else
                {
                    return super.handleError(requestError);
                }
            }

            @Override
            public void onSuccess(SeatMap seatmap)
            {
                // Kept so the seat legend menu item can show categories once a map has loaded.
                seatLegend = seatmap.getLegend();
                auditoriumView.hideOverlay();
                if (orderDetails != null)
                {
                    // Both collections are cleared first so repeated loads after errors do not
                    // pile up stale seats or ids.
                    originalSeatIds.clear();
                    orderItemIds.clear();
                    // Counts only matched tickets. For example, receipt seats s1 (matched), s2
                    // (missing) and s3 (matched) get indexes "0" and "1", and two order item ids
                    // are recorded.
                    int ticketIndex = 0;
                    Iterator iterator = orderDetails.getReceipt().getTicketItems().iterator();
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        OrderSummary.Item item = (OrderSummary.Item)iterator.next();
                        String seatId = item.getSeatId();
                        originalSeatIds.add(seatId);
                        // Skips a ticket whose seat is not both occupied and present in this map.
                        // Its order item id is left out, so each id pairs with a seat, and later
                        // tickets are still recorded.
                        if (seatmap.getOccupiedSeats().get(seatId) != null && seatmap.getSeatsById().get(seatId) != null)
                        {
                            orderItemIds.add(item.getOrderItemId());
                            checkoutSelections.getSeats().put(seatId, seatmap.getSeatsById().get(seatId));
                            checkoutSelections.getSeatIndexes().put(seatId, String.valueOf(ticketIndex++));
                            checkoutSelections.addContactTicket(seatmap.getOccupiedSeats().get(seatId));
                        } else
                        {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Error").setLabel("OrderSeatNotFound").setEntityId(seatId).toMap());
                            continue;
                        }
                    } while (true);
                } else
                {
                    // Without order details there is nothing to preselect, so the map is bound
                    // with null selections.
                    checkoutSelections = null;
                }
                auditoriumView.bindAuditorium(seatmap, checkoutSelections, checkoutDataBundle, false);
                // Set only on success, so a request cancelled in onStop leaves the next start free
                // to load again.
                dataLoaded = true;
            }

        };
        auditoriumsRequest.setEventId(eventSummary.getEventId());
        auditoriumsRequest.doRequest();
    }

    /**
     * Returns early when selections are null, which happens after a load without order details.
     * The label is pluralized by the event's ticket count.
     */
    public final void showChangeSeatsButton()
    {
        if (checkoutSelections == null)
        {
            return;
        }
        footer.setVisibility(View.VISIBLE);
        footer.setButtonText(getResources().getQuantityString(AppResources.plurals.changeMySeatsButton, eventSummary.getEventTicketCount()));
        footer.setButtonOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                onChangeSeatsClicked(view);
            }

        });
    }

    // Enables the button only when every ticket has a seat and at least one seat differs from the original ones
    @Override
    public void onSelectionChanged()
    {
        // Fewer selected seats than tickets always disables the button. For example, two tickets
        // with one seat picked gives a disabled button.
        if (checkoutSelections.getSeats().size() < checkoutSelections.getTicketCount())
        {
            footer.disableNextButton();
            return;
        }
        boolean changeMade = false;
        // One unmatched seat is enough. With originals {s1, s2}, a selection {s1, s5} enables the
        // button, while {s2, s1} keeps it disabled.
        for (Iterator iterator = checkoutSelections.getSeats().keySet().iterator(); iterator.hasNext();)
        {
            String key = (String)iterator.next();
            if (!originalSeatIds.contains(key))
            {
                changeMade = true;
            }
        }

        if (changeMade)
        {
            footer.showNextButton();
            return;
        } else
        {
            footer.disableNextButton();
            return;
        }
    }

    @Override
    public BaseActivity.PageInfo getPageInfo()
    {
        // Production and venue may each be null. Their title, name and id slots are then passed as
        // null instead of throwing.
        Production production = eventSummary.getProduction();
        Venue venue = eventSummary.getVenue();
        return new BaseActivity.PageInfo("ViewSeats", 
                production != null ? production.getTitle() : null, 
                production != null ? production.getProductionId() : null, 
                production != null ? production.getTitle() : null, 
                production != null ? production.getProductionId() : null, 
                venue != null ? venue.getName() : null, 
                venue != null ? venue.getVenueId() : null);
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.seat_map);
    }

    /**
     * Also acts as the normal entry point from onAuthenticatedStart. It picks one of three paths:
     * order details already present, only an order id to fetch first, or no order at all.
     */
    @Override
    public void onNetworkDialogDismissed()
    {
        if (orderDetails != null)
        {
            loadSeatMap();
            if (orderDetails.isChangeSeatsSupported())
            {
                showChangeSeatsButton();
            }
        } else
        if (eventSummary.getOrderId() != null)
        {
            // The seat map load and the button both wait until the details arrive, because
            // loadSeatMap needs them to preselect the order's seats.
            orderDetailsRequest = new OrderDetailsRequest(eventSummary.getOrderId()) {

                @Override
                public void onSuccess(OrderDetails details)
                {
                    orderDetails = details;
                    loadSeatMap();
                    if (orderDetails.isChangeSeatsSupported())
                    {
                        showChangeSeatsButton();
                    }
                }

            };
            orderDetailsRequest.setActivity(this);
            orderDetailsRequest.fetch();
        } else
        {
            loadSeatMap();
        }
    }

    /**
     * Only builds the views here. Data loading waits for authentication in onAuthenticatedStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.event_seat_map);
        auditoriumView = (AuditoriumView)findViewById(AppResources.id.auditorium);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss the spinner while a seat change is in flight.
        progressDialog.setCancelable(false);
        footer = (Footer)findViewById(AppResources.id.footer);
        // The footer stays hidden until showChangeSeatsButton confirms that the order supports
        // changes.
        footer.hideAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(AppResources.menu.menu_seat_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == AppResources.id.action_seat_legend)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("SeatLegend").toMap());
            // Shows the legend only once a non-empty legend has loaded. The fragment tag check
            // prevents stacking a second copy while one is already shown. Otherwise the item falls
            // through to the superclass.
            if (seatLegend != null && !seatLegend.isEmpty())
            {
                if (getSupportFragmentManager().findFragmentByTag("seat_map_legend") == null)
                {
                    if (legendFragment == null)
                    {
                        legendFragment = new SeatLegendFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("seatCategoriesList", new ArrayList(seatLegend));
                    // Arguments are replaced on each show, so a reused fragment always gets the
                    // legend from the latest load.
                    legendFragment.setArguments(bundle);
                    legendFragment.show(getSupportFragmentManager(), "seat_map_legend");
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels outstanding requests so their callbacks do not touch the views after the activity
     * stops. It also dismisses the spinner so it does not stay open after stop.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (auditoriumsRequest != null)
        {
            auditoriumsRequest.cancel();
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (orderDetailsRequest != null)
        {
            orderDetailsRequest.cancel();
        }
    }

    @Override
    public void onAuthenticatedStart()
    {
        super.onAuthenticatedStart();
        // A later start after a successful load keeps the current map and selections untouched.
        if (dataLoaded)
        {
            return;
        } else
        {
            // Re-reads the extras and recreates every collection, so a start before any successful
            // load begins from clean state.
            eventSummary = (EventSummary)getIntent().getParcelableExtra("eventSummary");
            orderDetails = (OrderDetails)getIntent().getParcelableExtra("orderDetails");
            checkoutDataBundle = new CheckoutDataBundle();
            checkoutDataBundle.setProduction(eventSummary.getProduction());
            checkoutDataBundle.setVenue(eventSummary.getVenue());
            checkoutSelections = new CheckoutSelections();
            originalSeatIds = new HashSet();
            orderItemIds = new ArrayList();
            checkoutSelections.setPrintAtHome(true);
            // The map starts read-only, and only onChangeSeatsClicked makes it selectable.
            auditoriumView.setSelectable(false);
            onNetworkDialogDismissed();
            return;
        }
    }




}
