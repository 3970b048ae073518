/*
 * Shows the details of one event order and lets the customer cancel it, view the ticket and get an
 * e-mailed receipt. onCreate reads the event summary from the launching intent and finds the
 * views; onAuthenticatedStart then triggers the load once, fetching loyalty data, order payment
 * details and, for past events, attendance. The payment details callback stores the order and
 * resolved payment method in fields and calls bindOrderView, which decides which sections and
 * buttons show from the order status, refund options and event end time. Child screens report back
 * through onActivityResult, which either finishes with a result for the caller or refreshes the
 * e-mail section.
 */
package org.welnovan.androidclient.app.activities.event;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import app.account.request.NotificationRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import request.EventAttendanceRequest;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import loyalty.ShowtimeLoyaltyRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.common.CancelOrderActivity;
import org.welnovan.androidclient.app.activities.customer.AddEmailActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.OrderPaymentDetailsRequest;
import org.welnovan.androidclient.app.request.orders.RequestSummaryRequest;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;
import org.welnovan.androidclient.app.views.checkout.ConcessionVendorExperienceSelector;
import org.welnovan.androidclient.app.views.checkout.PaymentMethodSelector;
import org.welnovan.androidclient.app.views.checkout.Receipt;
import org.welnovan.androidclient.app.views.checkout.ShippingAddressSelector;
import org.welnovan.androidclient.app.views.common.ProductionSummary;
import org.welnovan.androidclient.app.views.common.contacts.GroupMemberList;
import org.welnovan.androidclient.app.views.settings.RewardProgramView;

import app.preferences.CustomerLoadTask;

/**
 * The shown subclass supplies only its page info and title; most of the load, bind and click
 * methods here are final so subclasses cannot change that flow.
 */
public abstract class OrderActivity extends AuthenticatedActivity {
    /**
     * Read from the intent in onCreate and dereferenced without null checks by the click handlers,
     * loaders and binding, so the screen must be launched with the eventSummary extra.
     */
    public EventSummary eventSummary;
    /**
     * Null until the payment details request succeeds; when already set, onNetworkDialogDismissed
     * binds it directly instead of fetching again.
     */
    public OrderDetails orderDetails;
    /**
     * Resolved from the payment details result; it stays null when the instrument id has no match,
     * and bindOrderView then hides the payment selector.
     */
    public PaymentMethod paymentMethod;
    public ShippingAddressSelector shippingAddressSelector;
    public ConcessionVendorExperienceSelector vendorExperienceSelector;
    public PaymentMethodSelector paymentMethodSelector;
    public ProgressDialog progressDialog;
    /**
     * Address of the first e-mail identity, set by updateEmailReceiptSection and read when the
     * resend button is tapped; null when the customer has none.
     */
    public String email;
    public TextView cancelMessageView;
    /**
     * Guards onAuthenticatedStart so the initial load runs only once per activity instance.
     */
    public boolean loaded = false;
    public enum EmailState {
        NONE,
        UNVERIFIED,
        VERIFIED;

        /**
         * Returns a fresh array on each call, in declaration order, so a caller may change it
         * without affecting other callers.
         */
        public static EmailState[] allStates() {
            return new EmailState[] {NONE, UNVERIFIED, VERIFIED};
        }
    }

    /**
     * Logs the cancel click with production and venue details, then opens the cancel screen under
     * request code 1002, whose result onActivityResult handles.
     */
    public final void cancelOrder() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("Cancel")
                .setEntityName(eventSummary.getProduction().getTitle())
                .setEntityId(eventSummary.getProduction().getProductionId())
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());

        CancelOrderActivity.start(this, orderDetails, 1002);
    }

    /**
     * Compares the device clock with the showtime end; at exactly the end instant the event still
     * counts as not past, because after is strict.
     */
    public final boolean isEventPast() {
        return new Date().after(eventSummary.getShowtime().getEndDate());
    }

    // Request codes: 1002 cancel order, 1001 add e-mail, 10005 error dialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cancel outcomes end this screen: a plain RESULT_OK from the cancel screen is turned
        // into result code 2 for the caller, and a returned 2 is passed on unchanged, so the
        // caller sees 2 either way.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK)
        {
            setResult(2);
            finish();
        }
        else if (requestCode == 1002 && resultCode == 2)
        {
            setResult(resultCode);
            finish();
        }
        else if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            // A new e-mail was added, so the customer is reloaded and the receipt section
            // re-rendered with the new address.
            refreshIdentity();
        }
        else if (requestCode == 10005)
        {
            // Request 10005 is the error dialog shown when order details come back empty; whatever
            // it returns, the screen closes.
            setResult(Activity.RESULT_OK);
            finish();
        }
        else
        {
            // Any other request code, or a non-OK result for 1001, goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves eventSummary null, and the status check below then throws.
        eventSummary = getIntent().getParcelableExtra("eventSummary");

        setContentView(AppResources.layout.event_order);

        // Compared ignoring case, so Processing in any case shows the pending banner; a null
        // status skips it.
        if (eventSummary.getOrderStatus() != null && eventSummary.getOrderStatus().equalsIgnoreCase("Processing"))
        {
            View pendingMessage = findViewById(AppResources.id.pendingOrderMessage);
            pendingMessage.setVisibility(View.VISIBLE);
        }

        ProductionSummary showtimeSummary = findViewById(AppResources.id.showtimeSummary);
        showtimeSummary.setProduction(eventSummary.getProduction());
        showtimeSummary.setVenue(eventSummary.getVenue());
        showtimeSummary.setShowtimeInfo(eventSummary.getSimpleShowtime());

        paymentMethodSelector = findViewById(AppResources.id.paymentMethodSelector);

        // Indeterminate, non-cancelable spinner carrying the canceling message; onStop dismisses
        // it so it is not left showing after the screen stops.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(AppResources.string.eventOrderCancelingOrder));
        progressDialog.setCancelable(false);

        shippingAddressSelector = findViewById(AppResources.id.shippingAddressSelector);

        vendorExperienceSelector = findViewById(AppResources.id.vendorExperienceSelector);

        cancelMessageView = findViewById(AppResources.id.cancelOrderMessage);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void onCancelClicked(View v) {
        cancelOrder();
    }

    /**
     * Each click handler sends the same production and venue fields and differs only in its click
     * label.
     */
    public final void onAddEmailClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("AddEmail")
                .setEntityName(eventSummary.getProduction().getTitle())
                .setEntityId(eventSummary.getProduction().getProductionId())
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
        // The result arrives as request 1001; only RESULT_OK triggers refreshIdentity.
        AddEmailActivity.start(this, 1001);
    }

    public final void onResendVerificationClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ResendVerification")
                .setEntityName(eventSummary.getProduction().getTitle())
                .setEntityId(eventSummary.getProduction().getProductionId())
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
        // Uses the address cached by the last updateEmailReceiptSection call rather than
        // re-reading the session.
        sendEmailVerification(email);
    }

    /**
     * The button is disabled and its listener cleared before the request is sent, so a second tap
     * cannot send another receipt; the sent label appears whether or not the request later
     * succeeds.
     */
    public final void onEmailReceiptClicked(TextView emailReceiptButton, View v) {
        emailReceiptButton.setText(AppResources.string.eventOrderEmailReceiptSentButton);
        emailReceiptButton.setEnabled(false);
        emailReceiptButton.setOnClickListener(null);

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("EmailReceipt")
                .setEntityName(eventSummary.getProduction().getTitle())
                .setEntityId(eventSummary.getProduction().getProductionId())
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
        sendEmailReceipt();
    }

    public final void onViewTicketClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ViewTicket")
                .setEntityName(eventSummary.getProduction().getTitle())
                .setEntityId(eventSummary.getProduction().getProductionId())
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
        EventDetailsActivity.startWithEventId(this, eventSummary.getEventId(), false);
    }

    @Override
    public UnrecognizedAction getUnrecognizedAction() {
        return UnrecognizedAction.CLOSE;
    }

    @Override
    public void onAuthenticatedStart() {
        // onNetworkDialogDismissed doubles as the initial loader; loaded is set only after it
        // returns, so an exception there leaves the next start free to try again.
        if (loaded) {
            return;
        }
        onNetworkDialogDismissed();
        loaded = true;
    }

    public final void refreshIdentity() {
        // Keeps the base success handling and then re-renders the e-mail section from the
        // session's identities.
        CustomerLoadTask loadTask = new CustomerLoadTask(){
            @Override
            public void onSuccess(CustomerResponse customerResponse) {
                super.onSuccess(customerResponse);
                updateEmailReceiptSection();
            }
        };

        loadTask.setActivity(this);
        // Coordinates come from the inherited deviceLocation, which must already be set when this
        // runs.
        loadTask.setLocation(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        loadTask.execute();
    }

    public final void showGroupMembers(String message, List orderAttendance)
    {
        LinearLayout groupDetails = findViewById(AppResources.id.groupDetails);

        // An empty list leaves the group area untouched.
        if (orderAttendance.size() > 0)
        {
            View.inflate(this, AppResources.layout.common_group_member_list, groupDetails);
            // View.inflate with groupDetails as root appends the list to it, so the new list is
            // the last child and is fetched by index.
            GroupMemberList memberList = (GroupMemberList) groupDetails.getChildAt(groupDetails.getChildCount() - 1);
            memberList.bindMembersWithHeader(message, orderAttendance, eventSummary.getTickets(), eventSummary.getEventSeats());

            // orderDetails can still be null here when attendance answers before the payment
            // details, and the savings line is then skipped; it also needs a positive savings
            // amount.
            if (orderDetails != null && PriceFormatter.isPositive(orderDetails.getReceipt().getTotalSavingsAmountPlaceholder()))
            {
                TextView groupSavingsMessage = findViewById(AppResources.id.groupSavings);
                groupSavingsMessage.setText(getString(AppResources.string.eventOrderGroupSavings, orderDetails.getReceipt().getTotalSavingsAmountPlaceholder(), orderDetails.getReceipt().getTotalSavingsPercent()));
                groupSavingsMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkDialogDismissed() {
        // The reward program view appears only when a vendor program with a non-empty card number
        // comes back; handleError returns true for every error and the view then stays hidden.
        new ShowtimeLoyaltyRequest(this, eventSummary.getShowtime().getShowtimeId()) {
            @Override
            public void onSuccess(ShowtimeLoyaltyResult result) {
                RewardProgram rewardProgram = result.getVendorProgram();

                if (rewardProgram != null && !TextUtils.isEmpty(rewardProgram.getCardNumber())) {
                    RewardProgramView rewardProgramView = findViewById(AppResources.id.rewardProgram);
                    rewardProgramView.setVisibility(View.VISIBLE);
                    rewardProgramView.setModelData(rewardProgram);
                }
            }

            @Override
            public boolean handleError(BaseRequest.RequestError reason) {
                return true;
            }
        };


        // An order already held is rebound without a network call; otherwise the receipt shows its
        // loading state until the request answers.
        if (orderDetails != null) {
            bindOrderView();
        }
        else
        {
            Receipt receipt = findViewById(AppResources.id.receipt);
            receipt.showLoading();

            OrderPaymentDetailsRequest detailsRequest = new OrderPaymentDetailsRequest(eventSummary.getOrderId()) {
                @Override
                public void onSuccess(OrderPaymentDetailsResult result) {
                    // Only the first order in the result is used; a null or empty list logs a
                    // non-fatal to Crashlytics and opens the error dialog instead.
                    if (result.getOrders() != null && !result.getOrders().isEmpty()) {
                        setOrderDetails(OrderActivity.this, result.getOrders().get(0));
                        // Instrument maps from all sources are merged into one; on a duplicate id
                        // the map merged later replaces the earlier entry, so an id present in
                        // both the first and fourth map resolves to the fourth map's entry.
                        HashMap<Integer, PaymentMethod> paymentInstrumentMap = new HashMap<>();

                        if (result.getPaymentInstrumentMap() != null) {
                            paymentInstrumentMap.putAll(result.getPaymentInstrumentMap());
                        }

                        if (result.getPaypalPaymentInstrumentMap() != null) {
                            paymentInstrumentMap.putAll(result.getPaypalPaymentInstrumentMap());
                        }

                        if (result.getVenmoPaymentInstrumentMap() != null) {
                            paymentInstrumentMap.putAll(result.getVenmoPaymentInstrumentMap());
                        }

                        if (result.getAmazonPayPaymentInstrumentMap() != null) {
                            paymentInstrumentMap.putAll(result.getAmazonPayPaymentInstrumentMap());
                        }

                        // External provider prefixes are checked first and in this order; only
                        // when none matches is the instrument id looked up in the merged map, and
                        // an id with no entry yields a null payment method.
                        if (getOrderDetails(OrderActivity.this).getExternalPaymentProvider() != null && getOrderDetails(OrderActivity.this).getExternalPaymentProvider().startsWith("GooglePay"))
                        {
                            setPaymentMethod(OrderActivity.this, PaymentMethod.createGooglePay(false));
                        }
                        else if (getOrderDetails(OrderActivity.this).getExternalPaymentProvider() != null && getOrderDetails(OrderActivity.this).getExternalPaymentProvider().startsWith("SamsungPay"))
                        {
                            setPaymentMethod(OrderActivity.this, PaymentMethod.createSamsungPay(false));
                        }
                        else if (getOrderDetails(OrderActivity.this).getExternalPaymentProvider() != null && getOrderDetails(OrderActivity.this).getExternalPaymentProvider().startsWith("AndroidPay"))
                        {
                            setPaymentMethod(OrderActivity.this, PaymentMethod.createAndroidPay(false));
                        }
                        else if (getOrderDetails(OrderActivity.this).getExternalPaymentProvider() != null && getOrderDetails(OrderActivity.this).getExternalPaymentProvider().startsWith("Chase")) {
                            // Unlike the other wallet branches, this one passes the full provider
                            // string on to the created payment method.
                            setPaymentMethod(OrderActivity.this, PaymentMethod.createChasePay(getOrderDetails(OrderActivity.this).getExternalPaymentProvider()));
                        }
                        else
                        {
                            setPaymentMethod(OrderActivity.this, paymentInstrumentMap.get(getOrderDetails(OrderActivity.this).getPaymentInstrumentId()));
                        }
                        // Binding runs only after orderDetails and paymentMethod are both stored,
                        // because bindOrderView reads both fields.
                        bindOrderDetails(OrderActivity.this);
                    }
                    else
                    {
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("OrderFullDetailsRequest"));
                        // Request code 10005 makes onActivityResult close this screen once the
                        // dialog returns.
                        DialogActivity.startDialog(OrderActivity.this, "", OrderActivity.this.getString(AppResources.string.genericErrorMessage), 10005);
                    }
                }
            };

            detailsRequest.setActivity(this);
            detailsRequest.fetch();
        }

        if (!isEventPast()) {
            // Who went is only shown once the event is over
            findViewById(AppResources.id.groupDetails).setVisibility(View.GONE);
        }
        else
        {
            // Fetches the attendance for a past event; errors return true from handleError and
            // leave the group area as laid out.
            new EventAttendanceRequest(this, eventSummary.getEventId()) {
                @Override
                public void onSuccess(Attendance result) {
                    // The current customer is inserted at the front of the returned going list, so
                    // the viewer is listed first; the list is changed in place.
                    result.getGoing().add(0, CustomerSession.getInstance().getCustomerContact());
                    showGroupMembers(getResources().getString(AppResources.string.eventOrderWhoWhent), result.getGoing());
                }

                @Override
                public boolean handleError(BaseRequest.RequestError reason) {
                    return true;
                }
            };
        }
    }

    /**
     * Needs orderDetails with a non-null receipt and status; called both for an order already held
     * and from the payment details callback.
     */
    public final void bindOrderView()
    {
        if (paymentMethod != null)
        {
            paymentMethodSelector.setModelData(paymentMethod);
            paymentMethodSelector.hideForwardButton();
            paymentMethodSelector.setVisibility(View.VISIBLE);
        }
        else
        {
            paymentMethodSelector.setVisibility(View.GONE);
        }

        Receipt receipt = findViewById(AppResources.id.receipt);
        receipt.bindSummary(orderDetails.getReceipt(), false);

        TextView statusMessage = findViewById(AppResources.id.orderStatusMessage);

        // Canceled and Returned each show their own status message; any other status leaves the
        // message view as laid out.
        if (orderDetails.getOrderStatus().equalsIgnoreCase("Canceled"))
        {
            statusMessage.setText(AppResources.string.eventOrderCanceledMessage);
            statusMessage.setVisibility(View.VISIBLE);
        }
        else if (orderDetails.getOrderStatus().equalsIgnoreCase("Returned"))
        {
            statusMessage.setText(AppResources.string.eventOrderRefundedMessage);
            statusMessage.setVisibility(View.VISIBLE);
        }

        // The receipt e-mail section appears for every status except Failed and Processing, for
        // example Fulfilled, Canceled or Returned.
        if (orderDetails != null && !orderDetails.getOrderStatus().equalsIgnoreCase("Failed") && !orderDetails.getOrderStatus().equalsIgnoreCase("Processing"))
        {
            updateEmailReceiptSection();
            findViewById(AppResources.id.emailReceiptSection).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(AppResources.id.emailReceiptSection).setVisibility(View.GONE);
        }

        if (orderDetails.getReceipt().getTaxMessaging() != null)
        {
            TextView taxMessaging = findViewById(AppResources.id.taxMessaging);
            taxMessaging.setText(orderDetails.getReceipt().getTaxMessaging());
            taxMessaging.setVisibility(View.VISIBLE);
        }

        // Missing or empty refund options are reported to Crashlytics as a non-fatal and also hide
        // the cancel button below.
        boolean allowCancelOrder = orderDetails.getRefundOptions() != null && orderDetails.getRefundOptions().size() > 0;
        if (!allowCancelOrder) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("Missing Refund Options"));
        }

        // Cancel is offered only when the event is not past, refund options exist, and the status
        // is Fulfilled or Processing; a Fulfilled order ending tomorrow with one refund option
        // shows the button, while the same order after its end time hides it. The view ticket
        // button is shown only in that same case.
        if (isEventPast() || !allowCancelOrder || (!orderDetails.getOrderStatus().equalsIgnoreCase("Fulfilled") && !orderDetails.getOrderStatus().equalsIgnoreCase("Processing")))
        {
            findViewById(AppResources.id.cancelOrderButton).setVisibility(View.GONE);
            cancelMessageView.setVisibility(View.GONE);
        }
        else
        {
            findViewById(AppResources.id.cancelOrderButton).setVisibility(View.VISIBLE);
            findViewById(AppResources.id.cancelOrderButton).setOnClickListener(this::onCancelClicked);

            if (!TextUtils.isEmpty(orderDetails.getCancelMerchMessage())) {
                cancelMessageView.setText(orderDetails.getCancelMerchMessage());
                cancelMessageView.setVisibility(View.VISIBLE);
            }

            showViewTicketButton();
        }

        // Runs after the block above, so for productions in this list the button is hidden and the
        // fixed refund-terms text replaces any cancel message, whatever the earlier checks
        // decided.
        if (ABTesting.getHideCancelOrderWorryFreeList().contains(eventSummary.getProduction().getProductionId())) {
            findViewById(AppResources.id.cancelOrderButton).setVisibility(View.GONE);
            cancelMessageView.setVisibility(View.VISIBLE);
            cancelMessageView.setText("This showtime has specific refund terms.\n" + "Cancellations are not eligible for Nimbus Credit or refunds.");
        }

        // The shipping and vendor sections are only made visible here, never hidden, so they stay
        // as laid out when their data is absent.
        if (orderDetails.getReceipt().getShippingInfo() != null && orderDetails.getReceipt().getShippingInfo().getAddress() != null)
        {
            shippingAddressSelector.setModelData(orderDetails.getReceipt().getShippingInfo().getAddress());
            shippingAddressSelector.setVisibility(View.VISIBLE);
            shippingAddressSelector.hideForwardButton();
        }

        if (orderDetails.getReceipt().getVendorData() != null)
        {
            vendorExperienceSelector.setModelData(orderDetails.getReceipt().getVendorData());
            vendorExperienceSelector.setVisibility(View.VISIBLE);
            vendorExperienceSelector.hideForwardButton();
        }
    }

    /**
     * The first identity whose type equals Email, ignoring case, decides the state; later e-mail
     * identities are ignored, and with none the state stays NONE and email is reset to null.
     */
    public final void updateEmailReceiptSection() {
        EmailState emailState = EmailState.NONE;
        email = null;

        for (Identity identity: CustomerSession.getInstance().getCustomerContact().getIdentities())
        {
            if (identity.getIdentityType().equalsIgnoreCase("Email"))
            {
                email = identity.getIdentityValue();
                emailState = identity.isVerified() ? EmailState.VERIFIED : EmailState.UNVERIFIED;
                break;
            }
        }

        TextView emailReceiptTitle =  findViewById(AppResources.id.emailReceiptTitle);
        TextView emailReceiptButton = findViewById(AppResources.id.emailReceiptButton);
        TextView emailReceiptAddress = findViewById(AppResources.id.emailReceiptAddress);

        // Each state sets its own title, button label, address text and click target: NONE opens
        // the add screen, VERIFIED sends a receipt, and UNVERIFIED resends the verification mail.
        switch (emailState)
        {
            case NONE:
                emailReceiptTitle.setText(AppResources.string.eventOrderEmailReceiptAddTitle);
                emailReceiptAddress.setVisibility(View.VISIBLE);
                emailReceiptButton.setText(AppResources.string.eventOrderEmailReceiptAddButton);
                emailReceiptAddress.setVisibility(View.GONE);
                emailReceiptButton.setOnClickListener(this::onAddEmailClicked);
                break;
            case VERIFIED:
                emailReceiptTitle.setVisibility(View.GONE);
                emailReceiptButton.setText(AppResources.string.eventOrderEmailReceiptButton);
                // The address is inserted into an HTML-formatted string resource and rendered with
                // Html.fromHtml.
                emailReceiptAddress.setText(Html.fromHtml(getString(AppResources.string.eventOrderVerifiedEmail, email), 0));
                emailReceiptAddress.setVisibility(View.VISIBLE);
                // The lambda captures the button so the handler can disable it after the tap.
                emailReceiptButton.setOnClickListener(view -> onEmailReceiptClicked(emailReceiptButton, view));
                break;
            case UNVERIFIED:
                emailReceiptTitle.setText(AppResources.string.eventOrderEmailReceiptVerifyTitle);
                emailReceiptTitle.setVisibility(View.VISIBLE);
                emailReceiptButton.setText(AppResources.string.eventOrderEmailReceiptVerifyButton);
                emailReceiptAddress.setText(Html.fromHtml(getString(AppResources.string.eventOrderUnverifiedEmail, email), 0));
                emailReceiptAddress.setVisibility(View.VISIBLE);
                emailReceiptButton.setOnClickListener(this::onResendVerificationClicked);
                break;
        }
    }

    public final void showViewTicketButton()
    {
        TextView viewTicketButton = findViewById(AppResources.id.viewTicketButton);
        viewTicketButton.setVisibility(View.VISIBLE);
        viewTicketButton.setOnClickListener(this::onViewTicketClicked);
    }

    public final void sendEmailReceipt()
    {
        // The success callback is empty because onEmailReceiptClicked has already switched the
        // button to its sent state; orderDetails must be bound before this runs.
        new RequestSummaryRequest(OrderActivity.this, orderDetails.getOrderId()) {
            @Override
            public void onSuccess(Void result) {
            }
        };
    }

    public final void sendEmailVerification(final String email)
    {
        // On success, a message dialog confirms the address the verification was sent to; no
        // failure override is given here.
        NotificationRequest request = new NotificationRequest(this, email){
            @Override
            public void onSuccess(Void result) {
                DialogActivity.startMessageDialog(OrderActivity.this, OrderActivity.this.getString(AppResources.string.emailVerificationTitle), OrderActivity.this.getString(AppResources.string.emailVerificationMessage, email));
            }
        };

        request.sendVerifyAccountNotification();
    }

    // Static accessors used from the request callbacks
    public static void setOrderDetails(OrderActivity orderActivity, OrderDetails orderDetails) { orderActivity.orderDetails = orderDetails; }
    /**
     * These static helpers only read or write the given activity's fields or call its methods, so
     * the anonymous request callbacks can reach the outer instance explicitly.
     */
    public static void setPaymentMethod(OrderActivity orderActivity, PaymentMethod paymentMethod) { orderActivity.paymentMethod = paymentMethod; }
    public static void showGroupDetails(OrderActivity orderActivity, String message, List orderAttendance) { orderActivity.showGroupMembers(message, orderAttendance); }
    public static void bindOrderDetails(OrderActivity orderActivity) { orderActivity.bindOrderView(); }
    public static void refreshEmailReceipt(OrderActivity orderActivity) { orderActivity.updateEmailReceiptSection(); }
    public static OrderDetails getOrderDetails(OrderActivity orderActivity) { return orderActivity.orderDetails; }
}
