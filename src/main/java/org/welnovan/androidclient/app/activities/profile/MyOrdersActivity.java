/*
 * Lists the customer's orders page by page and opens an order's details when one is tapped.
 * onAuthenticatedStart triggers a full reset and first load through onNetworkDialogDismissed.
 * loadOrders then sends an OrdersRequest for the page after currentPage, and appendPage adds that
 * page's orders to the adapter and merges its event summaries into a map keyed by event id. The
 * scroll listener asks for the next page once the last row comes into view. The adapter and
 * onItemClick both look up each order's summary in that shared map, so a page's summaries are
 * merged before its orders reach the adapter.
 */
package org.welnovan.androidclient.app.activities.profile;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.preferences.OrdersRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.event.MyOrderActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.orders.SimpleOrder;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.ProductionSummary;

/**
 * This activity shows the customer's orders. Clicking an order launches a {@link MyOrderActivity} with the
 * details of that order.
 */
public class MyOrdersActivity extends AuthenticatedActivity implements AdapterView.OnItemClickListener {

    public ProgressBar loadingSpinner;
    /**
     * Maps event id to EventSummary, merged from every loaded page; it is cleared only by a full
     * reload.
     */
    public HashMap eventSummaries = new HashMap();
    public OrdersAdapter adapter;
    public ListView ordersList;
    /**
     * The most recently loaded page, or null before any page has arrived; its next-page token
     * drives paging.
     */
    public OrdersRequest.OrdersResponse currentPage;
    /**
     * True once a page has loaded; while it is true, onNetworkDialogDismissed skips the full
     * reload.
     */
    public boolean needsRefresh = false;
    /**
     * True while a request is in flight, so further scroll callbacks do not send a second one.
     */
    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.profile_my_orders);

        loadingSpinner = (ProgressBar) findViewById(AppResources.id.loadingSpinner);
        ordersList = (ListView) findViewById(AppResources.id.myOrdersList);
        ordersList.setOnItemClickListener(this);

        ordersList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load the next page once the end of the list becomes visible
                if (totalItemCount > 0) {

                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        if (!isLoading) {
                            loadOrders();
                        }
                    }
                }
            }
        });

    }

    /**
     * Launches the activity from any context.
     *
     * @param context The application context which should be used to launch this activity.
     */
    public static void launch(Context context) {
        Intent launchIntent = new Intent(context, MyOrdersActivity.class);
        context.startActivity(launchIntent);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("MyOrders");
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.myOrdersHeader);
    }

    @Override
    public void onNetworkDialogDismissed() {
        // State is reset before reloading so that appendPage treats the reply as the first page:
        // it builds a new adapter and can show the empty message.
        if (!needsRefresh && !isLoading) {

            loadingSpinner.setVisibility(View.VISIBLE);
            ordersList.setAdapter(null);
            eventSummaries.clear();
            adapter = null;
            currentPage = null;

            loadOrders();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 2) {
            // A result code of 2 from MyOrderActivity clears the flag, so the next
            // onNetworkDialogDismissed call, made from onAuthenticatedStart, reloads the list from
            // the first page.
            needsRefresh = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void loadOrders() {

        // The last-page check runs before the flag is set, so once the final page is loaded
        // further scrolling requests nothing and the flag only marks a request in flight.

        // The last page has no token for a following one
        if (currentPage != null && currentPage.getNextPageToken() == null) {
            return;
        }
        isLoading = true;

        OrdersRequest ordersRequest = new OrdersRequest() {
            @Override
            public void onSuccess(OrdersRequest.OrdersResponse ordersResponse) {
                loadingSpinner.setVisibility(View.GONE);
                appendPage(ordersResponse);

                isLoading = false;
                // The error and no-network handlers below only clear the loading flag, so after a
                // failed first load needsRefresh is still false and a later
                // onNetworkDialogDismissed call retries it.
                needsRefresh = true;
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                loadingSpinner.setVisibility(View.GONE);
                isLoading = false;
                return false;
            }

            @Override
            public void onNoNetwork(String message) {
                loadingSpinner.setVisibility(View.GONE);
                isLoading = false;
            }
        };
        ordersRequest.setActivity(this);
        // A null token asks for the first page.
        ordersRequest.loadPage(currentPage != null ? currentPage.getNextPageToken() : null);
    }

    public final void appendPage(OrdersRequest.OrdersResponse response) {
        // The empty message appears only when the very first page holds no orders.
        if (currentPage == null && response.getOrders().size() == 0) {
            findViewById(AppResources.id.emptyContentMessage).setVisibility(View.VISIBLE);
        }

        currentPage = response;
        eventSummaries.putAll(currentPage.getEventSummaries());
        if (adapter == null) {
            // Created once per load cycle; later pages only add rows to it.
            adapter = new OrdersAdapter(new LinkedList<SimpleOrder>());
            ordersList.setAdapter(adapter);
        }
        adapter.addOrders(currentPage.getOrders());
    }

    @Override
    public void onAuthenticatedStart() {
        super.onAuthenticatedStart();
        onNetworkDialogDismissed();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        SimpleOrder order = (SimpleOrder) ordersList.getAdapter().getItem(position);
        // The summary for the tapped order comes from the shared map filled by appendPage.
        EventSummary eventSummary = (EventSummary) eventSummaries.get(order.getEventId());

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("OrderList").setIntValue(position).setEntityName(eventSummary.getProduction().getTitle()).setEntityId(eventSummary.getProduction().getProductionId()).toMap());

        ((EventSummary) eventSummaries.get(order.getEventId())).setOrderId(order.getOrderId());
        // The summary passed on carries the tapped order's id, set just before; request code 1
        // matches the check in onActivityResult.
        MyOrderActivity.startForResult(this, (EventSummary) eventSummaries.get(order.getEventId()), 1);
    }

    public class OrdersAdapter extends BaseAdapter {

        /**
         * Grows as pages arrive; an order's index here is its row position in the list.
         */
        public List orders;

        public OrdersAdapter(List<SimpleOrder> orders) {
            this.orders = orders;
        }

        public void addOrders(List orders) {
            this.orders.addAll(orders);
            // Notifying makes the ListView pick up the appended rows.
            notifyDataSetChanged();
        }

        @Override
        public SimpleOrder getItem(int i) {
            return (SimpleOrder) orders.get(i);
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View row, ViewGroup viewGroup) {
            // A recycled row is reused as is; only when none is given is a new one inflated.
            if (row == null) {
                row = View.inflate(MyOrdersActivity.this, AppResources.layout.profile_my_orders_list_item, null);
            }

            ProductionSummary showtimeSummary = (ProductionSummary) row.findViewById(AppResources.id.showtimeSummary);

            SimpleOrder order = getItem(i);
            EventSummary eventSummary = (EventSummary) eventSummaries.get(order.getEventId());
            showtimeSummary.setProduction(eventSummary.getProduction());
            showtimeSummary.setVenue(eventSummary.getVenue());
            showtimeSummary.setShowtimeInfo(eventSummary.getSimpleShowtime());
            // Keeps the summary view from taking focus, so a tap on the row still reaches
            // onItemClick.
            showtimeSummary.setFocusable(false);
            return row;
        }
    }
}
