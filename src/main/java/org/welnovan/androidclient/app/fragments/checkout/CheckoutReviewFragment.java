/*
 * Runs the purchase review step of checkout. On start it binds the production summary, reward
 * program rows, the chosen payment method and the attendees, then either reuses the cached
 * OrderSummary or asks an OrderProcessor for a fresh order preview. Each toggle (gift card, legacy
 * gift card, credit balance) and each reward program change writes into checkoutSelections and
 * calls reloadOrder. Its onPreviewLoaded callback stores the response and calls bindOrderSummary,
 * which redraws the receipt, rewards, balances, shipping and vendor rows and the footer. When the
 * CVV check applies, the footer's next button stays disabled until onVerifyCvvClick tokenizes a
 * card through Braintree and an UpdatePaymentMethodRequest succeeds. cvvAttempts, zipCode and
 * cvvConfirmed are shared by these steps and are reset by each preview that shows the CVV box.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.CardClient;
import com.braintreepayments.api.CardNonce;

import java.math.BigDecimal;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.atomcredit.AtomCreditPreloadActivity;
import org.welnovan.androidclient.app.activities.checkout.AListManagementActivity;
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity;
import org.welnovan.androidclient.app.activities.checkout.PaymentMethodSelectorActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.rewardprograms.EditDistributorRewardProgramActivity;
import org.welnovan.androidclient.app.activities.rewardprograms.EditRewardProgramActivity;
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.checkout.CvvStatus;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.orders.StoredValueCard;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.OrderProcessor;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;
import org.welnovan.androidclient.app.views.checkout.Attendees;
import org.welnovan.androidclient.app.views.checkout.ConcessionVendorExperienceSelector;
import org.welnovan.androidclient.app.views.checkout.PaymentMethodsView;
import org.welnovan.androidclient.app.views.checkout.Receipt;
import org.welnovan.androidclient.app.views.checkout.Rewards;
import org.welnovan.androidclient.app.views.checkout.ShippingAddressSelector;
import org.welnovan.androidclient.app.views.common.ProductionSummary;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;
import org.welnovan.androidclient.app.views.settings.RewardProgramView;
import org.welnovan.androidclient.app.views.subscriptions.SubsCheckoutStripeView;
import wallet.requests.BraintreeTokenProvider;
import wallet.requests.UpdatePaymentMethodRequest;

public class CheckoutReviewFragment extends BaseCheckoutFragment {

    /**
     * Latest preview result. A null value means no usable preview, which makes onStart call
     * reloadOrder; setOrderSummary lets the activity seed it instead.
     */
    private OrderSummary orderSummary;

    /**
     * Processor created by the most recent reloadOrder. Each reload replaces it, and onStop
     * cancels the requests of whichever one is current.
     */
    private OrderProcessor orderProcessor;

    private Receipt receipt;

    private Rewards rewards;

    /**
     * Balance recorded by onTotalUpdated before a reload. If the next preview's balance is lower,
     * for example 50.00 then 42.00, the reward discount dialog is shown and this is cleared, so
     * the dialog appears once per recorded total.
     */
    private BigDecimal lastBalanceDue;

    private PaymentMethodsView paymentMethodsView;

    private View promoCodeContainer;

    private View promoCodeView;

    private RewardProgramView rewardProgramView;

    private LinearLayout distributorRewardProgramsLayout;

    private ShippingAddressSelector shippingAddressSelector;

    private ConcessionVendorExperienceSelector vendorExperienceSelector;

    private SubsCheckoutStripeView subsCheckoutStripeView;

    /**
     * Created in onStart from a BraintreeClient and used only by tokenizeCard, so CVV verification
     * needs onStart to have run first.
     */
    private CardClient cardClient;
    /**
     * Postal code sent with the CVV tokenization. It is filled from the card's area code when that
     * is non-empty, and cleared on every preview that shows the CVV box.
     */
    private String zipCode = "";
    /**
     * Failed CVV verifications since the last preview reset. At 3 the MaxedOut state is shown and
     * tokenizeCard refuses to try again.
     */
    private int cvvAttempts = 0;
    /**
     * Gates the footer: updateCheckoutButton keeps the next button disabled while this is false
     * and the CVV check applies. showCvvStatus is the only place it changes.
     */
    private boolean cvvConfirmed = false;

    private ConstraintLayout cvvConfirmationLayout;
    private ImageView cvvCardView;
    private EditText cvvEditText;
    private TextView confirmCvvAction;
    private TextView cvvStatusText;
    private TextView incorrectCvvText;
    /**
     * Kept so the watcher from the previous preview can be removed before a new one is added;
     * otherwise several watchers with different expected lengths would all drive the confirm
     * button.
     */
    private TextWatcher cvvTextWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Keeps the soft keyboard hidden and pans the window instead of resizing; onStart and
        // onResume set the same mode again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View v = inflater.inflate(R.layout.checkout_review_fragment, container, false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the analytics category each time the screen resumes, including on return from the
        // activities this screen launches.
        AtomAnalytics.logAndSetCategory("PurchaseReview");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Clears the customer id and promo code from the shared selections each time the review
        // screen starts, before any preview is built from them.
        checkoutSelections.setCustomerId(null);
        checkoutSelections.setPromoCode(null);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AtomAnalytics.logAndSetCategory("PurchaseReview");
        // Page view hit carrying the production and the gateway A/B variant as value2.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutPageView(checkoutDataBundle)
                        .setProductionName(checkoutDataBundle.getProduction().getTitle())
                        .putStringValue("value2", ABTesting.getGatewayTosGradVariant())
                        .setProductionId(checkoutDataBundle.getProduction().getProductionId())
                        .toMap());

        setToolbarTitle(getResources().getString(R.string.checkoutReviewHeader));

        // Header card with the production, venue and showtime of this checkout.
        ProductionSummary summary = (ProductionSummary)getView().findViewById(R.id.showtimeSummary);
        summary.setProduction(checkoutDataBundle.getProduction());
        summary.setVenue(checkoutDataBundle.getVenue());
        summary.setShowtimeInfo(checkoutDataBundle.getShowtimeInfo());

        AtomAnalytics.logPageView("PurchaseReview", checkoutDataBundle.getProduction().getTitle(), checkoutDataBundle.getProduction().getProductionId());

        promoCodeContainer = getView().findViewById(R.id.promoCodeContainer);
        promoCodeView = getView().findViewById(R.id.promoCode);

        cvvConfirmationLayout = getView().findViewById(R.id.cvvConfirmationLayout);
        cvvCardView = getView().findViewById(R.id.cvvCardView);
        cvvEditText = getView().findViewById(R.id.editCVVNumberView);
        confirmCvvAction = getView().findViewById(R.id.confirmCvvAction);
        cvvStatusText = getView().findViewById(R.id.cvvConfirmationStatusTextView);
        incorrectCvvText = getView().findViewById((R.id.incorrectCvvTextView));

        // Braintree client whose tokens come from the checkout activity; the configuration is
        // fetched up front with an empty callback, and the card client used for CVV tokenization
        // wraps this client.
        BraintreeClient braintreeClient = new BraintreeClient(requireContext(), new BraintreeTokenProvider((BaseCheckoutActivity) getActivity()));
        braintreeClient.getConfiguration((configuration, error) -> {
            });
        cardClient = new CardClient(braintreeClient);

        // Wires the CVV confirm action and the promo code row to their handlers. Confirm starts
        // disabled until the text watcher sees a full-length CVV.
        confirmCvvAction.setOnClickListener(this::onVerifyCvvClick);
        promoCodeView.setOnClickListener(this::onPromoCodeClick);

        // Reward rows are set up only when the activity asks for them. Otherwise rewardProgramView
        // stays null, which onRewardProgramsChanged checks for.
        if(((BaseCheckoutActivity)getActivity()).shouldLoadRewardPrograms())
        {
            rewardProgramView = getView().findViewById(R.id.rewardProgram);
            if(checkoutDataBundle.getRewardProgram() != null) {
                rewardProgramView.setVisibility(View.VISIBLE);
                rewardProgramView.setModelData(checkoutDataBundle.getRewardProgram());
                rewardProgramView.setOnClickListener(this::onRewardProgramClick);
                View aListParent = getView().findViewById(R.id.aListManagement);

                // The A-List management row appears only when both the vendor id and the account
                // type match the literals here, ignoring case. The divider is constrained to the
                // image when the row shows and to the parent when it is hidden.
                if ("AMC".equalsIgnoreCase(checkoutDataBundle.getRewardProgram().getVendorId())) {
                    if ("AList".equalsIgnoreCase(checkoutDataBundle.getRewardProgram().getAccountType())) {
                        aListParent.setOnClickListener(this::onAListClick);
                        aListParent.setVisibility(View.VISIBLE);
                        rewardProgramView.constrainDividerToImage();
                    }
                    else {
                        aListParent.setVisibility(View.GONE);
                        rewardProgramView.constrainDividerToParent();
                    }
                } else {
                    aListParent.setVisibility(View.GONE);
                    rewardProgramView.constrainDividerToParent();
                }
            }

            distributorRewardProgramsLayout = getView().findViewById(R.id.distributorRewardPrograms);
            // Cleared first because onStart runs again after each return to this screen; without
            // this the distributor rows would be added a second time.
            distributorRewardProgramsLayout.removeAllViews();
            if(checkoutDataBundle.getDistributorRewardPrograms() != null) {
                for(final DistributorRewardProgram program : checkoutDataBundle.getDistributorRewardPrograms()) {
                    // Inflating with attachToRoot true returns the parent rather than the row, so
                    // the new row is fetched as the last child.
                    getActivity().getLayoutInflater().inflate(R.layout.checkout_review_reward_program, distributorRewardProgramsLayout, true);
                    RewardProgramView childView = (RewardProgramView) distributorRewardProgramsLayout.getChildAt(distributorRewardProgramsLayout.getChildCount() - 1);
                    childView.setVisibility(View.VISIBLE);
                    childView.setModelData(program);
                    // Each row's listener captures its own program through the final loop
                    // variable.
                    childView.setOnClickListener(view -> onDistributorRewardProgramClick(program, view));
                }
            }

        }

        receipt = (Receipt)getView().findViewById(R.id.receipt);
        rewards = (Rewards)getView().findViewById(R.id.rewards);
        paymentMethodsView = (PaymentMethodsView)getView().findViewById(R.id.paymentMethods);
        // Every callback logs an analytics hit and then changes the selections, and most of them
        // reload the preview so the totals reflect the change.
        paymentMethodsView.setPaymentMethodsListener(new PaymentMethodsView.PaymentMethodsListener() {
            @Override
            public void onLegacyGiftCardChanged(boolean on) {
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                .setAction("GiftCardToggle")
                                .setLabel(on ? "On" : "Off")
                                .putStringValue("value2", "Legacy")
                                .toMap());

                setLegacyGiftCardEnabled(on);
            }

            @Override
            public void onGiftCardChanged(StoredValueCard card, boolean checked) {
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                .setAction("GiftCardToggle")
                                .setLabel(checked ? "On" : "Off")
                                .toMap());

                setGiftCardSelected(card, checked);
            }
            @Override
            public void onAtomCreditBalanceChanged(boolean on) {
                // Turning the credit balance on while the selection is explicitly false does not
                // go through setRewardBalanceEnabled. If preload is enabled, the preload activity
                // opens, and the view's balance is refreshed either way. Every other case,
                // including a null selection or turning it off, takes the else branch and reloads.
                if (on && checkoutSelections.getUseAtomCredit() != null && !checkoutSelections.getUseAtomCredit()) {
                    if (ABTesting.isAtomCreditPreloadEnabled()) {
                        AtomAnalytics.getTracker("PageHits_prod")
                                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                        .setAction("AtomCashToggle")
                                        .setLabel("On")
                                        .putStringValue("value2", "AddFunds")
                                        .toMap());

                        launchAtomCreditPreload();
                    }

                    if (paymentMethodsView != null) {
                        paymentMethodsView.refreshAtomCreditBalance();
                    }
                }

                else {
                    AtomAnalytics.getTracker("PageHits_prod")
                            .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                    .setAction("AtomCashToggle")
                                    .setLabel(on ? "On" : "Off")
                                    .toMap());

                    // Writes the skip flag and reloads, so the next preview decides how much
                    // credit is applied.
                    setRewardBalanceEnabled(on);
                }
            }
            @Override
            public void onAtomCreditBalanceCleared() {
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                .setAction("AtomCashAddFunds")
                                .toMap());

                // Cleared balance goes straight to the add-funds flow, with the current balance
                // due passed along.
                launchAtomCreditPreload();
            }
        });

        // Chooses and shows the payment method without reloading, because the reuse rules below
        // decide whether a preview is needed.
        bindPaymentMethods(false);

        ((Attendees)getView().findViewById(R.id.attendees)).setModelData(checkoutSelections);

        // Footer starts disabled with a label chosen by whether there are invitations.
        // updateCheckoutButton replaces it once a summary is bound.
        footer.reset();
        if(checkoutSelections.getInvitationParameters().size() > 0) {
            footer.setButtonText(getResources().getString(R.string.reviewGroupPurchaseButtonLabel));
        }
        else {
            footer.setButtonText(getResources().getString(R.string.reviewPurchaseButtonLabel));
        }
        footer.disableNextButton();

        // When an order id already exists, no promo code can be added to it.
        if ((checkoutDataBundle.getEventSummary() != null) && (checkoutDataBundle.getEventSummary().getOrderId() != null)) {
            promoCodeContainer.setVisibility(View.GONE);
        }

        shippingAddressSelector = getView().findViewById(R.id.shippingAddressSelector);
        vendorExperienceSelector = getView().findViewById(R.id.vendorExperienceSelector);
        subsCheckoutStripeView = getView().findViewById(R.id.subsStatusStripe);

        // Reuse rules on start: with no summary, the order reloads. If either side lacks vendor
        // data, the cached summary is rebound. Otherwise the summary is reused only when the
        // concession delivery time and type match, ignoring case, else it is discarded and
        // reloaded. Both values on the selection are dereferenced, so they must be non-null.
        if (orderSummary == null) {
            reloadOrder(true);
        }
        else if (orderSummary.getVendorData() == null || checkoutSelections.getVendorData() == null) {
            bindOrderSummary();
        }
        else {
            VendorData selectedData = checkoutSelections.getVendorData();
            if (selectedData.getConcessionDeliveryTimeLocal().equalsIgnoreCase(orderSummary.getVendorData().getConcessionDeliveryTimeLocal()) &&
                    selectedData.getConcessionDeliveryType().equalsIgnoreCase(orderSummary.getVendorData().getConcessionDeliveryType())) {
                bindOrderSummary();
            }
            else {
                orderSummary = null;
                reloadOrder(true);
            }
        }

        // The first applicable payment promotion, if any, is shown in the banner; the same filter
        // feeds the payment selector and add-payment screens.
        final List<Promotion> applicablePromotions = PromotionFilter.getApplicablePaymentPromotions(checkoutDataBundle.getShowtime().getShowtimeId(),
                checkoutDataBundle.getVenue().getVenueId(), checkoutDataBundle.getProduction().getProductionId(), checkoutDataBundle.getPromotions());

        final PromotionBanner promoBanner = (PromotionBanner)getView().findViewById(R.id.paymentMethodPromoBanner);
        if (!applicablePromotions.isEmpty()) {
            promoBanner.setPromotion(applicablePromotions.get(0));
            promoBanner.setVisibility(View.VISIBLE);
        }
        else {
            promoBanner.setVisibility(View.GONE);
        }

        final TextView cancelView = (TextView)getView().findViewById(R.id.cancelTitle);
        // Hides the cancel title for productions listed in the A/B list.
        if (ABTesting.getHideCancelOrderWorryFreeList().contains(checkoutDataBundle.getProduction().getProductionId())) {
            cancelView.setVisibility(View.GONE);
        }

        // A non-empty seat map id replaces the cancel message text.
        if(!TextUtils.isEmpty(checkoutDataBundle.getSeatMapId())){
            final TextView cancelMessageView = (TextView) getView().findViewById(R.id.cancelMessage);
            cancelMessageView.setText(checkoutDataBundle.getSeatMapId());
        }

        // Logs the experiment trigger for every variant except "None", compared ignoring case.
        if (!"None".equalsIgnoreCase(ABTesting.getFeesCopyTest())) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit()
                            .setPageName("PurchaseReview")
                            .setCategory("ExperimentTrigger")
                            .setAction(ABTesting.getFeesCopyTestName())
                            .setCustomParam("variation", ABTesting.getFeesCopyTest())
                            .toMap());
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Cancels pending requests of the last processor when the fragment stops. onStart then
        // applies the reuse rules again to decide whether to reload.
        if (orderProcessor != null)
        {
            orderProcessor.cancelRequests();
        }
    }

    @Override
    public void onRefresh()
    {
        refreshActivity();
    }

    private void updateCheckoutButton()
    {
        // Without a summary there is no total to show, so the footer keeps its current, disabled
        // state.
        if (orderSummary == null)
        {
            return;
        }

        footer.reset();
        footer.showCartTotal(getResources().getString(R.string.yourTotal),
                PriceFormatter.formatCurrency(orderSummary.getBalanceDue()),
                false);

        // AmazonPay gets its own footer button, and the CVV gate below does not apply to it.
        if ("AmazonPay".equals(checkoutSelections.getPaymentMethodType()))
        {
            footer.showAmazonPay();
        }
        else
        {
            if (checkoutSelections.getInvitationParameters().size() > 0) {
                String buttonLabel = getResources().getString(R.string.reviewGroupPurchaseButtonLabel);

                // Group purchases read "book" instead of "purchase" when nothing is left to pay.
                if (orderSummary.isPaidInFull()) {
                    buttonLabel = getResources().getString(R.string.reviewGroupBookButtonLabel);
                }

                footer.setButtonText(buttonLabel);
            }
            else {
                String buttonLabel = getResources().getString(R.string.reviewBookButtonLabel);
                // Single purchases keep the book label when paid in full; otherwise the label
                // comes from the A/B test.
                if (!orderSummary.isPaidInFull()) {
                    buttonLabel = ABTesting.getCtaBuyButtonLabel();
                }
                footer.setButtonText(buttonLabel);
            }
            // The CVV gate applies only when all of these hold: a default card with a card type,
            // the check enabled, a non-zero balance and "CreditCard" as the selected type. For
            // example, a balance of 0.00 compares equal to ZERO and skips the gate.
            if (PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods()) != null && PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods()).getCardType() != null && ABTesting.isCvvCheckEnabled() && orderSummary.getBalanceDue().compareTo(BigDecimal.ZERO) != 0 && "CreditCard".equals(checkoutSelections.getPaymentMethodType())) {
                if (!cvvConfirmed) {
                    footer.showDisabledNextButton();
                    return;
                }
                footer.showNextButton();
            }

            footer.showNextButton();
        }
    }

    public void reloadOrder(boolean showProgress)
    {
        // Receipt, rewards and footer are hidden or disabled while the preview is in flight so
        // stale totals cannot be submitted.
        receipt.hide();
        rewards.hide();
        footer.disableNextButton();

        // Promo row and subscription stripe stay hidden until bindOrderSummary decides on them
        // again.
        promoCodeContainer.setVisibility(View.GONE);

        subsCheckoutStripeView.setVisibility(View.GONE);

        if (showProgress)
        {
            ((BaseCheckoutActivity)getActivity()).showProgressMessage(getString(R.string.checkout_updating_order));
        }

        orderProcessor = new OrderProcessor((BaseCheckoutActivity)getActivity())
        {
            @Override
            public void onPreviewLoaded(OrderSummary response)
            {
                // BigDecimal.compareTo returns -1 only when the new balance is lower than the
                // recorded one.
                if ((lastBalanceDue != null) && (response.getBalanceDue().compareTo(lastBalanceDue) == -1))
                {
                    lastBalanceDue = null;
                    showRewardDiscountsApplied();
                }

                // The CVV box is set up on every preview for a default card that has a card type.
                if (PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods()) != null) {
                    if (PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods()).getCardType() != null) {
                        // Resetting to Idle also clears cvvConfirmed, so any new preview with a
                        // balance requires the CVV to be confirmed again, with attempts and zip
                        // starting from zero.
                        if (ABTesting.isCvvCheckEnabled() && response.getBalanceDue().compareTo(BigDecimal.ZERO) != 0 ) {
                            cvvAttempts = 0;
                            zipCode = "";
                            cvvConfirmationLayout.setVisibility(View.VISIBLE);
                            showCvvStatus(CvvStatus.Idle);
                        }
                        else {
                            cvvConfirmationLayout.setVisibility(View.GONE);
                        }

                        final int expectedLength;
                        // Expected length is 4 digits for the card type literal tested here and 3
                        // otherwise. The length filter caps the input at the same size.
                        if (PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods()).getCardType().equals("American Express")) {
                            expectedLength = 4;
                            cvvEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4) });
                        } else {
                            expectedLength = 3;
                            cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        }

                        // Removes the previous watcher before adding the new one.
                        if (cvvTextWatcher != null) {
                            cvvEditText.removeTextChangedListener(cvvTextWatcher);
                        }
                        cvvTextWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Confirm is enabled only at exactly the expected length. For a
                                // 3-digit card, "12" leaves it grey and disabled, and "123"
                                // enables it.
                                if (s.toString().length() == expectedLength) {
                                    confirmCvvAction.setTextColor(requireContext().getColor(R.color.blue_clickable_text));
                                    confirmCvvAction.setEnabled(true);
                                }
                                else {
                                    confirmCvvAction.setTextColor(requireContext().getColor(R.color.grey));
                                    confirmCvvAction.setEnabled(false);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        };
                        cvvEditText.addTextChangedListener(cvvTextWatcher);
                    }
                    else {
                        cvvConfirmationLayout.setVisibility(View.GONE);
                    }
                }

                // A non-null getRequest() carries the preview's error; a null value means the
                // preview succeeded.
                if (response.getRequest() != null)
                {
                    // If the activity is gone or finishing, nothing is bound and the progress is
                    // left alone.
                    if ((getActivity() == null) || (getActivity().isFinishing()))
                    {
                        return;
                    }
                    ((BaseCheckoutActivity)getActivity()).hideProgress();

                    // A gift card added just before a failed preview is taken back out of the
                    // selections so it is not sent again.
                    if (checkoutSelections.getPendingGiftCard() != null) {
                        removeGiftCard(checkoutSelections.getPendingGiftCard());
                        checkoutSelections.setPendingGiftCard(null);
                    }

                    BaseRequest.RequestError error = response.getRequest();
                    String errorMessage = getErrorMessage(error);

                    // On error the previous summary is kept; the failed response is stored only
                    // when there was none, so bindOrderSummary still has data to draw.
                    if (orderSummary == null) {
                        orderSummary = response;
                    }

                    bindOrderSummary();

                    // While the promo fragment is open, the error is shown inside it; otherwise it
                    // is only logged as an analytics hit. The cast assumes the back stack holds
                    // that fragment.
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        PromoGiftCardFragment promoFragment = (PromoGiftCardFragment) getChildFragmentManager().findFragmentById(R.id.promoCodeFragment);
                        promoFragment.showPromoError(errorMessage, error);
                    }
                    else {
                        AtomAnalytics.getTracker("PageHits_prod")
                                .dispatch(new AnalyticsEvents.EventHit()
                                        .setCategory("Error")
                                        .setAction("PreviewOrder")
                                        .setLabel(error.getCode())
                                        .putStringValue("value2", error.getDescription())
                                        .toMap());
                    }
                }
                else
                {
                    // Success stores the summary even if the activity is finishing, and clears the
                    // pending gift card because the preview accepted it.
                    orderSummary = response;
                    checkoutSelections.setPendingGiftCard(null);

                    if ((getActivity() == null) || (getActivity().isFinishing()))
                    {
                        return;
                    }
                    ((BaseCheckoutActivity)getActivity()).hideProgress();

                    ((BaseCheckoutActivity)getActivity()).setOrderSummary(orderSummary);
                    bindOrderSummary();
                    // An open promo fragment is told the code or card was applied.
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        PromoGiftCardFragment promoFragment = (PromoGiftCardFragment) getChildFragmentManager().findFragmentById(R.id.promoCodeFragment);
                        promoFragment.showPromoSuccess();
                    }

                }
            }
            @Override
            public void onRequestFailed()
            {
                // Transport failures are handed to the activity's preview failure handling after
                // hiding progress.
                if ((getActivity() == null) || (getActivity().isFinishing()))
                {
                    return;
                }
                ((BaseCheckoutActivity)getActivity()).hideProgress();

                ((BaseCheckoutActivity)getActivity()).onPreviewFailed();
            }
            @Override
            public void showOrderError(OrderRecoveryArea recoveryArea, String message, boolean showProgress, String formId)
            {
            }
            @Override
            public void onOrderError(OrderRecoveryArea recoveryArea,
                                     String message)
            {
                // Recovery decisions belong to the activity, which gets the area and message.
                if ((getActivity() == null) || (getActivity().isFinishing()))
                {
                    return;
                }
                ((BaseCheckoutActivity)getActivity()).onOrderRecoveryNeeded(recoveryArea, message);
            }
            // This processor only previews, so the confirm and complete callbacks do nothing here.
            @Override
            public void onOrderConfirmed(String orderNumber) {

            }
            @Override
            public void onOrderComplete(String orderNumber, String owner) {

            }
        };

        // The preview is built from the full bundle and selections, plus the session's pending
        // code.
        orderProcessor.previewOrder(CheckoutOrderHelper.createFullOrder(getActivity(), checkoutDataBundle, checkoutSelections, null), CustomerSession.getInstance().getPendingCode());
        // Marked previewed as soon as the request is sent, not when a response arrives.
        checkoutDataBundle.setOrderPreviewed(true);
    }

    private void onPromoCodeClick(View v)
    {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("PromoCodeGiftCard")
                        .toMap());

        // The promo fragment goes on the child back stack. Its entry count is how
        // bindOrderSummary, reloadOrder's callbacks and handleBackPressed tell that it is open.
        PromoGiftCardFragment promoFragment = new PromoGiftCardFragment();
        FragmentTransaction f = getChildFragmentManager().beginTransaction();
        f.setCustomAnimations(0, android.R.animator.fade_in);
        f.add(R.id.promoCodeFragment, promoFragment);
        f.addToBackStack("PromoCode");
        f.commit();

        // Hidden while the fragment is open; handleBackPressed shows the row again.
        promoCodeContainer.setVisibility(View.GONE);
    }

    private String getErrorMessage(BaseRequest.RequestError error)
    {
        String message;
        // A message from the server wins. Only when it is null is the code mapped to a local
        // string, for example "PROMO_CODE_EXPIRED" with no message gives the expired text.
        if (error.getMessage() != null)
        {
            message = error.getMessage();
        }
        else
        {
            switch (error.getCode())
            {
                case "PROMO_CODE_LIMIT_EXHAUSTED":
                    message = getString(R.string.promoCodeErrorLimitExhausted);
                    break;
                case "PROMO_CODE_EXPIRED":
                    message = getString(R.string.promoCodeErrorExpired);
                    break;
                case "INVALID_PROMO_CODE":
                    message = getString(R.string.promoCodeErrorInvalid);
                    break;
                case "PROMO_CODE_NOT_ELIGIBLE":
                    message = getString(R.string.promoCodeErrorNotEligible);
                    break;
                case "INELIGIBLE_PROMO_CODE_FOR_CHANNEL":
                    // This code uses the server's description as the message.
                    message = error.getDescription();
                    break;
                case "DUPLICATE_PAYMENT_METHOD":
                    message = getString(R.string.giftCardErrorDuplicate);
                    break;
                case "INSUFFICIENT_STORED_VALUE_CARD_FUNDS":
                    message = getString(R.string.giftCardErrorInsufficientFunds);
                    break;
                case "INACTIVE_STORED_VALUE_CARD":
                    message = getString(R.string.giftCardErrorInactiveStoredValueCard);
                    break;
                case "INVALID_STORED_VALUE_CARD_NUMBER":
                    message = getString(R.string.giftCardErrorInvalidNumber);
                    break;
                case "GENERIC_ERROR":
                    message = getString(R.string.giftCardErrorGeneric);
                    break;
                default:
                    // Any unlisted code falls back to the generic error text.
                    message = getString(R.string.genericErrorMessage);
            }
        }
        return message;
    }

    public boolean handleBackPressed()
    {
        // Returns true only when it closed the promo fragment, so the activity's own back handling
        // runs otherwise.
        if (getChildFragmentManager().getBackStackEntryCount() > 0)
        {
            getChildFragmentManager().popBackStack();
            promoCodeContainer.setVisibility(View.VISIBLE);
            // Recomputed here because bindOrderSummary skips footer updates while the promo
            // fragment is open.
            updateCheckoutButton();
            return true;
        }

        return false;
    }

    private void onAListClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("AListToggle")
                        .toMap());

        AListManagementActivity.launch(getActivity(), checkoutSelections.getSeatingAllowed(), 19);
    }

    private void onRewardProgramClick(View v) {
        EditRewardProgramActivity.start(getActivity(), checkoutDataBundle.getRewardProgram(), 3);
    }

    private void onDistributorRewardProgramClick(DistributorRewardProgram program, View v) {
        EditDistributorRewardProgramActivity.start(getActivity(), program, 3);
    }

    private void onEditShippingClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("EditShippingDetails")
                        .toMap());
        // Editing shipping means leaving this step through the activity's back handling.
        getActivity().onBackPressed();
    }

    private void onEditConcessionClick(View view) {
        // Reachable only from the vendor row, whose listener bindOrderSummary sets only when the
        // summary has vendor data, so getVendorData is non-null here.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("EditConcessionExperience" + orderSummary.getVendorData().getConcessionDeliveryType())
                        .toMap());

        ((BaseCheckoutActivity)getActivity()).showDeliveryDetails();
    }

    private void onSelectPaymentMethodClick(String originalSelection, final OrderDetails originalOrder,
                                            View v) {
        final List<Promotion> applicablePromotions = PromotionFilter.getApplicablePaymentPromotions(checkoutDataBundle.getShowtime().getShowtimeId(),
                checkoutDataBundle.getVenue().getVenueId(), checkoutDataBundle.getProduction().getProductionId(), checkoutDataBundle.getPromotions());

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("SelectPaymentMethod")
                        .toMap());

        // The last flag is true when there are no existing order details. The first applicable
        // promotion is passed along, or null when there is none.
        PaymentMethodSelectorActivity.launchWithPromotion(getActivity(), checkoutDataBundle.getPaymentMethods(),
                originalSelection, checkoutDataBundle.getSelectedPaymentInstrumentId(),
                2, originalOrder == null,
                !applicablePromotions.isEmpty() ? applicablePromotions.get(0) : null,
                checkoutDataBundle.getShowtime().isWalmart());
    }

    private void onAddPaymentMethodClick(View v)
    {
        final List<Promotion> applicablePromotions = PromotionFilter.getApplicablePaymentPromotions(checkoutDataBundle.getShowtime().getShowtimeId(),
                checkoutDataBundle.getVenue().getVenueId(), checkoutDataBundle.getProduction().getProductionId(), checkoutDataBundle.getPromotions());

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("AddPaymentMethod")
                        .toMap());

        // The add-payment screen gets the same first-promotion-or-null choice as the selector.
        AddPaymentMethodActivity.startAddPaymentWithPromotion(getActivity(), 1,
                !applicablePromotions.isEmpty() ? applicablePromotions.get(0) : null,
                checkoutDataBundle.getShowtimeInfo().getShowtime().isWalmart());
    }

    private void removeGiftCard(StoredValueCard selectGiftCard)
    {
        List<StoredValueCard> gcSet = checkoutSelections.getStoredValueCards();
        // Removes the card from the selections' own list in place, matched by equals.
        gcSet.remove(selectGiftCard);
    }

    private void bindOrderSummary()
    {
        // Callbacks can arrive after the view is gone; binding then would have nothing to draw
        // into.
        if ((getView() == null))
        {
            return;
        }

        // Promo row visibility and the footer are handled only while the promo fragment is closed,
        // so an open fragment is not covered.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            if ((checkoutDataBundle.getEventSummary() != null) && (checkoutDataBundle.getEventSummary().getOrderId() != null)) {
                promoCodeContainer.setVisibility(View.GONE);
            }
            else {
                promoCodeContainer.setVisibility(View.VISIBLE);
            }

            updateCheckoutButton();
        }

        receipt.bindSummary(orderSummary, true);
        rewards.setModelData(orderSummary);

        if (checkoutSelections.getStoredValueCards() != null)
        {
            paymentMethodsView.setGiftCards(checkoutSelections.getStoredValueCards());
        }

        if(((BaseCheckoutActivity)getActivity()).isAtomCreditEnabled())
        {
            if (checkoutSelections.getUseAtomCredit() == null) {
                // First bind decides the default: credit is used when the credit transaction
                // amount is above zero. For example, 5.00 gives true and 0.00 gives false. Later
                // binds keep the user's choice.
                checkoutSelections.setUseAtomCredit(BigDecimal.ZERO.compareTo(orderSummary.getAtomCreditTransaction().getAmount()) < 0);
            }

            // The balance row appears when credit is used or preload is enabled, so users can
            // reach add-funds even with nothing to apply.
            if (checkoutSelections.getUseAtomCredit() || ABTesting.isAtomCreditPreloadEnabled()) {
                paymentMethodsView.setAtomCreditBalance(orderSummary.getAtomCreditTransaction());
            }
            paymentMethodsView.setLegacyStoredGiftCardBalance(orderSummary.getAtomGiftCardTransaction());
        }

        if (orderSummary.getTaxMessaging() != null)
        {
            final TextView taxMessagingTextView = (TextView)getView().findViewById(R.id.taxMessaging);
            taxMessagingTextView.setText(orderSummary.getTaxMessaging());
            taxMessagingTextView.setVisibility(View.VISIBLE);
        }

        // The shipping row appears only with an address; tapping it goes back to edit the details.
        if (orderSummary.getShippingInfo() != null && orderSummary.getShippingInfo().getAddress() != null) {
            shippingAddressSelector.setModelData(orderSummary.getShippingInfo().getAddress());
            shippingAddressSelector.setVisibility(View.VISIBLE);
            shippingAddressSelector.setOnClickListener(this::onEditShippingClick);
        }

        // The vendor row and its edit listener depend on the summary having vendor data.
        final VendorData vendorData = orderSummary.getVendorData();
        if (vendorData != null) {
            vendorExperienceSelector.setModelData(vendorData);
            vendorExperienceSelector.setVisibility(View.VISIBLE);
            vendorExperienceSelector.setOnClickListener(this::onEditConcessionClick);
        }

        // Shows the subscription stripe only when the order has tickets, with the ticket count
        // passed in.
        if (checkoutDataBundle.getSubscriptionInfo() != null && orderSummary.countTickets() > 0) {
            subsCheckoutStripeView.bindSubscription(checkoutDataBundle.getSubscriptionInfo(), true, orderSummary.countTickets());
            if (checkoutDataBundle.isSubscriptionOfferChanged()) {
                // The changed flag is cleared before the dialog opens, so the notice is shown once
                // per change even though binds repeat.
                checkoutDataBundle.setSubscriptionOfferChanged(false);
                String subscriptionType = checkoutDataBundle.getSubscriptionType();
                String dialogMessage;
                String buttonLabel;
                // "Megapass" and any unknown type share the default texts; only "ExtrasPlus" has
                // its own.
                switch (subscriptionType) {
                    case "Megapass":
                    default:
                        dialogMessage = getString(R.string.subs_checkout_offer_changed_message_megapass);
                        buttonLabel = getString(R.string.subs_checkout_offer_changed_change_megapass);
                        break;
                    case "ExtrasPlus":
                        dialogMessage = getString(R.string.subs_checkout_offer_changed_message_extrasplus);
                        buttonLabel = getString(R.string.subs_checkout_offer_changed_change_extrasplus);
                        break;
                }

                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(new AnalyticsEvents.CheckoutPageView(checkoutDataBundle)
                                .setPageName("SubsNotLoggedIn")
                                .setLabel(subscriptionType)
                                .toMap());
                DialogActivity.startDialogWithActions(getActivity(), "", dialogMessage, buttonLabel, getString(R.string.subs_checkout_offer_changed_dismiss), 18);
            }
        }
    }

    /**
     * The activity stored a changed reward program (or a distributor program's link): the row
     * shows the stored program and the preview reloads so its discounts apply.
     */
    public void onRewardProgramsChanged()
    {
        if (rewardProgramView != null && checkoutDataBundle.getRewardProgram() != null) {
            rewardProgramView.setModelData(checkoutDataBundle.getRewardProgram());
        }
        reloadOrder(true);
    }

    public void setOrderSummary(OrderSummary orderSummary)
    {
        // Seeds the cache that onStart reuses when the vendor data rules allow; no binding happens
        // here.
        this.orderSummary = orderSummary;
    }

    private void showRewardDiscountsApplied() {
        // Plain message dialog with no title.
        DialogActivity.startMessageDialog(getActivity(), "", getString(R.string.rewardProgramDiscountsApplied));
    }

    private void setRewardBalanceEnabled(boolean enable) {
        // The view reports enabled, while the selection stores the inverse as a skip flag before
        // reloading.
        checkoutSelections.setSkipAtomCredit(!enable);
        reloadOrder(true);
    }

    private void setGiftCardSelected(StoredValueCard card, boolean selected) {
        // Only the first card whose number matches, ignoring case, is toggled. The preview reloads
        // even when no card matched.
        for (StoredValueCard giftCard : checkoutSelections.getStoredValueCards()) {
            if (giftCard.getNumber().equalsIgnoreCase(card.getNumber())) {
                giftCard.setActive(selected);
                break;
            }
        }

        reloadOrder(true);
    }

    private void setLegacyGiftCardEnabled(boolean enable) {
        // The same inverse skip-flag pattern as the credit balance, applied to the legacy gift
        // card.
        checkoutSelections.setSkipLegacyGiftCard(!enable);
        reloadOrder(true);
    }

    private void showCvvStatus(CvvStatus cvvStatus) {
        // Idle resets the input and clears cvvConfirmed. Success hides the input and sets
        // cvvConfirmed. Error only reveals the incorrect text and leaves the input for another
        // try. MaxedOut and ZipMissing hide the input with a red message.
        switch (cvvStatus) {
            case Idle:
                cvvCardView.setImageResource(R.drawable.cvv_card_icon);
                cvvEditText.setVisibility(View.VISIBLE);
                cvvEditText.setText("");
                confirmCvvAction.setVisibility(View.VISIBLE);
                cvvStatusText.setVisibility(View.INVISIBLE);
                incorrectCvvText.setVisibility(View.INVISIBLE);
                // Clearing here is what forces re-verification after each preview that shows the
                // box.
                cvvConfirmed = false;
                break;
            case Success:
                cvvConfirmed = true;
                incorrectCvvText.setVisibility(View.INVISIBLE);
                confirmCvvAction.setVisibility(View.INVISIBLE);
                cvvEditText.setVisibility(View.INVISIBLE);
                cvvStatusText.setVisibility(View.VISIBLE);
                cvvStatusText.setTextColor(requireContext().getColor(R.color.tealish_green));
                cvvCardView.setImageResource(R.drawable.icon_confirm);
                cvvStatusText.setText("CVV Confirmation Success");
                break;
            case Error:
                // A failed attempt does not hide the input, so the user can retype while attempts
                // remain.
                cvvConfirmed = false;
                incorrectCvvText.setVisibility(View.VISIBLE);
                break;
            case MaxedOut:
            case ZipMissing:
                cvvConfirmed = false;
                cvvCardView.setImageResource(R.drawable.icon_x);
                confirmCvvAction.setVisibility(View.INVISIBLE);
                cvvEditText.setVisibility(View.INVISIBLE);
                cvvStatusText.setVisibility(View.VISIBLE);
                // ZipMissing and MaxedOut share the layout and differ only in the message text.
                if (cvvStatus == CvvStatus.ZipMissing) {
                    cvvStatusText.setText("Please check your payment method.");
                }
                else {
                    cvvStatusText.setText("Too many incorrect attempts have been made, select another payment method.");
                }
                cvvStatusText.setTextColor(requireContext().getColor(R.color.ruby_red));
                incorrectCvvText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void launchAtomCreditPreload() {
        // The default payment instrument id is passed when there is one, else null; the balance
        // due goes as its plain string form, so orderSummary must be set.
        PaymentMethod paymentMethod = PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods());
        AtomCreditPreloadActivity.start(getActivity(),
                "Purchase",
                15,
                checkoutDataBundle.getCountryCode(),
                false,
                orderSummary.getBalanceDue().toString(),
                paymentMethod != null ? paymentMethod.getPaymentInstrumentId() : null);
    }

    public void bindPaymentMethods(boolean reloadOrder)
    {
        PaymentMethod selectedPayment = null;
        // The activity's existing order details, if any, steer which payment method is
        // preselected.
        final OrderDetails orderDetails = ((BaseCheckoutActivity)getActivity()).getOrderDetails();

        // The order's external provider is checked first: a GooglePay or SamsungPay prefix picks
        // that wallet's method.
        if (orderDetails != null && orderDetails.getExternalPaymentProvider() != null && orderDetails.getExternalPaymentProvider().startsWith("GooglePay")) {
            selectedPayment = PaymentMethod.findGooglePay(checkoutDataBundle.getPaymentMethods());
        }
        else if (orderDetails != null && orderDetails.getExternalPaymentProvider() != null && orderDetails.getExternalPaymentProvider().startsWith("SamsungPay")) {
            selectedPayment = PaymentMethod.findSamsungPay(checkoutDataBundle.getPaymentMethods());
        }
        else if (!(orderDetails == null || orderDetails.getExternalPaymentProvider() == null || orderDetails.getExternalPaymentProvider().startsWith("GooglePay"))) {
            selectedPayment = null;
        }
        else if (orderDetails == null &&
                PaymentMethod.isGooglePayUsable(checkoutDataBundle.getPaymentMethods())) {
            selectedPayment = PaymentMethod.findGooglePay(checkoutDataBundle.getPaymentMethods());
        }
        else {
            // The remaining cases are no order details with Google Pay unusable, or details
            // without a provider. The instrument id from the details, if any, is copied into the
            // selections.
            if (orderDetails != null)
            {
                checkoutSelections.setPaymentInstrumentId(orderDetails.getPaymentInstrumentId());
            }

            for (PaymentMethod paymentMethod : checkoutDataBundle.getPaymentMethods())
            {
                // Matches by instrument id when the selections have one, otherwise takes the
                // method marked as default. For example, with a null id and the second card as
                // default, the second card is chosen; the first match wins.
                if ((checkoutSelections.getPaymentInstrumentId() != null && paymentMethod.getPaymentInstrumentId().equals(checkoutSelections.getPaymentInstrumentId())) ||
                        (checkoutSelections.getPaymentInstrumentId() == null && paymentMethod.isUseAsDefault()))
                {
                    selectedPayment = paymentMethod;
                    break;
                }
            }
        }

        if (selectedPayment == null)
        {
            // Placeholder of type "None" whose tap opens the add-payment screen.
            PaymentMethod pm = new PaymentMethod();
            pm.setPaymentMethodType("None");
            paymentMethodsView.setPaymentMethod(pm, true);
            paymentMethodsView.findViewById(R.id.primaryPaymentMethod).setOnClickListener(this::onAddPaymentMethodClick);
        }
        else
        {
            final String originalSelection = selectedPayment.getPaymentInstrumentId();
            // Changing payment is offered only when there is no existing order id.
            final boolean showChevron = checkoutDataBundle.getEventSummary() == null || checkoutDataBundle.getEventSummary().getOrderId() == null;
            paymentMethodsView.setPaymentMethod(selectedPayment, showChevron);
            if (showChevron) {
                paymentMethodsView.findViewById(R.id.primaryPaymentMethod).setOnClickListener(v -> onSelectPaymentMethodClick(originalSelection, orderDetails, v));
            }
            // The selected type feeds the AmazonPay and CVV checks in updateCheckoutButton.
            checkoutSelections.setPaymentMethodType(selectedPayment.getPaymentMethodType());

            // The bundle's selected instrument is set only if empty, so an earlier choice is kept.
            if (TextUtils.isEmpty(checkoutDataBundle.getSelectedPaymentInstrumentId()))
            {
                checkoutDataBundle.setSelectedPaymentInstrumentId(originalSelection);
            }
        }

        // The reload runs before the footer update, so the footer stays disabled until the new
        // preview binds.
        if (reloadOrder)
        {
            reloadOrder(true);
        }

        updateCheckoutButton();
    }

    public void onAddFundsSelected() {
        AtomAnalytics.logAndSetCategory("PurchaseReview");

        // Marks credit as used and selects it in the view; no reload is started here.
        checkoutSelections.setUseAtomCredit(Boolean.TRUE);
        if (paymentMethodsView != null) {
            paymentMethodsView.selectAtomCredit();
        }
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public void onTotalUpdated() {
        // Records the balance before reloading so onPreviewLoaded can detect a drop and show the
        // discount dialog.
        if (orderSummary != null) {
            lastBalanceDue = orderSummary.getBalanceDue();
        }
        reloadOrder(true);
    }

    private void onVerifyCvvClick(View v)
    {
        // Hides the keyboard before the progress overlay appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(cvvEditText.getWindowToken(), 0);

        ((BaseCheckoutActivity)getActivity()).showProgressMessage(getString(R.string.verifying));

        Boolean card = false;
        int i = 0;

        // Looks for the first method whose last four digits equal the default card's and tokenizes
        // that one. The loop stops after the first match, and if nothing matches, no tokenization
        // starts.
        while (!card && i < checkoutDataBundle.getPaymentMethods().size()) {
            if (checkoutDataBundle.getPaymentMethods().get(i).getLastFour() != null && checkoutDataBundle.getPaymentMethods().get(i).getLastFour().equals(PaymentMethod.findDefault(checkoutDataBundle.getPaymentMethods()).getLastFour())) {
                card = true;
                tokenizeCard(checkoutDataBundle.getPaymentMethods().get(i));
            }

           i++;
        }
    }

    private void tokenizeCard(PaymentMethod paymentMethod) {
        // A card's area code replaces the stored zip when non-empty, so a zip from an earlier card
        // can still be used for a card without one.
        if (paymentMethod.getAreaCode().length() > 0) {
            zipCode = paymentMethod.getAreaCode();
        }

        // With no postal code from either source, tokenization is not tried and ZipMissing is
        // shown.
        if (paymentMethod.getAreaCode().isEmpty() && zipCode.isEmpty()) {
            ((BaseCheckoutActivity)getActivity()).hideProgress();
            showCvvStatus(CvvStatus.ZipMissing);
            return;
        }

        // Further attempts are refused once three have failed.
        if (cvvAttempts >= 3) {
            ((BaseCheckoutActivity)getActivity()).hideProgress();
            showCvvStatus(CvvStatus.MaxedOut);
            return;
        }

        try {
            Card card = new Card();
            // Client-side validation is off, so the card's expiration, the typed CVV and the zip
            // are sent as they are.
            card.setShouldValidate(false);
            card.setExpirationYear(paymentMethod.getExpirationYear());
            card.setExpirationMonth(paymentMethod.getExpirationMonth());
            card.setCvv(cvvEditText.getText().toString());
            card.setPostalCode(zipCode);

            // The result arrives asynchronously and is handled by onTokenizeResult.
            cardClient.tokenize(card, (paymentMethodNonce, error) -> {
                onTokenizeResult(paymentMethod, paymentMethodNonce, error);
            });
        } catch (Exception e) {
            ((BaseCheckoutActivity)getActivity()).hideProgress();
            System.out.println(e.getMessage());
        }
    }

    private void onTokenizeResult(PaymentMethod paymentMethod,
                                 CardNonce paymentMethodNonce, Exception error) {
        if (paymentMethodNonce != null) {
            // A nonce is sent to update the stored card, keeping its default flag. Progress stays
            // up until that request finishes.
            updatePaymentMethod(paymentMethodNonce.getString(), paymentMethod.isUseAsDefault(), paymentMethod.getPaymentInstrumentId());
        }
        else {
            ((BaseCheckoutActivity)getActivity()).hideProgress();
            // Counts a failed tokenization. For example, after two earlier failures this one makes
            // 3 and shows MaxedOut, and any lower count shows Error.
            cvvAttempts++;
            if (cvvAttempts == 3) {
                showCvvStatus(CvvStatus.MaxedOut);
            }
            else {
                showCvvStatus(CvvStatus.Error);
            }
        }
    }

    private void updatePaymentMethod(String nonce, boolean defaultCard, String paymentInstrumentId) {
        UpdatePaymentMethodRequest.UpdatePaymentMethodBody body = new UpdatePaymentMethodRequest.UpdatePaymentMethodBody();
        body.setNonce(nonce);
        body.setUseAsDefault(defaultCard);
        // Anonymous request whose callbacks finish the CVV flow: success confirms, and an error
        // counts as another failed attempt.
        new UpdatePaymentMethodRequest((BaseCheckoutActivity) getActivity(), paymentInstrumentId, body) {
            @Override
            public void onSuccess(Void response) {
                // The typed CVV is cleared whether the update succeeds or fails.
                cvvEditText.setText("");
                ((BaseCheckoutActivity)getActivity()).hideProgress();
                showCvvStatus(CvvStatus.Success);
                // Enables the footer directly rather than through updateCheckoutButton, now that
                // cvvConfirmed is true.
                footer.showNextButton();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                cvvEditText.setText("");
                ((BaseCheckoutActivity)getActivity()).hideProgress();
                // A failed update counts toward the same three-attempt limit as a failed
                // tokenization.
                cvvAttempts++;

                if (cvvAttempts == 3) {
                    showCvvStatus(CvvStatus.MaxedOut);
                }
                else {
                    showCvvStatus(CvvStatus.Error);
                }

                // Returns true after showing the CVV status itself.
                return true;
            }
        };
    }
}
