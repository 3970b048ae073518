/*
 * Adds concession items to an existing order through a short checkout. The order runs from product
 * selection, to optional vendor details, to payment setup, to review and submit. The top
 * back-stack entry's tag is the state: showReview reads it to pick and push the next fragment with
 * a new tag, and updateStepIndicator reads it to set step 1 or 2 of 2. Submission goes through
 * onCheckoutRefreshed, which sends the selected products to OrderProcessor.updateOrder. Success
 * returns RESULT_OK to the caller, and failures go through onOrderRecoveryNeeded. The back stack
 * must hold at least one entry before either tag-reading method runs.
 */
package org.welnovan.androidclient.app.activities.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.VendorExperienceFragment;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.orders.LineItem;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.orders.OrderProcessor;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;

public class ConcessionsCheckoutActivity extends BaseCheckoutActivity {
    /**
     * Marks seating as reserved and tickets as auto-assigned, so the base checkout skips those
     * steps. The result arrives in the calling fragment's onActivityResult under the given code.
     */
    public static void startConcessionsCheckout(Fragment fragment, CheckoutDataBundle checkoutDataBundle, OrderDetails orderDetails, int resultCode){
        CheckoutSelections checkoutSelections = new CheckoutSelections();
        checkoutSelections.setSeatingReserved(true);
        checkoutSelections.setTicketsAutoAssigned(true);
        Intent intent = createIntent(fragment.getActivity(), checkoutDataBundle, ConcessionsCheckoutActivity.class);
        intent.putExtra("checkoutSelections", checkoutSelections);
        intent.putExtra("orderDetails", orderDetails);
        fragment.startActivityForResult(intent, resultCode);
    }

    @Override
    public boolean shouldLoadMerchandise() {
        return false;
    }

    @Override
    public void onConcessionsLoaded(boolean showProgress) {
        // Acts only when the back stack is empty, so a repeat load does not stack a second product
        // page. With nothing to select, the activity closes without setting a result.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (concessions.isSelectionEmpty()) {
                finish();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(AppResources.id.fragmentContainer, createProductFragment(concessions, false));
                // The tag "concessionCategories" is what showReview and updateStepIndicator later
                // read to know this page is on top.
                transaction.addToBackStack("concessionCategories");
                transaction.commit();
            }
        }
    }

    /**
     * Left empty because shouldLoadMerchandise returns false for this flow.
     */
    @Override
    public void onMerchandiseLoaded(boolean showProgress) {
    }

    @Override
    public void onCheckoutRefreshed() {
        progressDialog.setMessage(getString(AppResources.string.checkout_completing_order));
        progressDialog.show();

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData)
            .setAction("Submit")
            .toMap());

        // One LineItem is built for each selected product, in the iteration order of the selection
        // map's values.
        List<LineItem> productsToProcess = new LinkedList<>();
        for (SelectedProduct product : checkoutSelections.getSelectedProducts().values()) {
            productsToProcess.add(new LineItem(product.getProduct(), product));
        }

        orderProcessor = new OrderProcessor(this) {
            @Override
            public void onOrderError(OrderRecoveryArea errorArea, String message) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(ConcessionsCheckoutActivity.this.checkoutData)
                    .setCategory("ConcessionsPurchaseError")
                    .setErrorMessage(message)
                    .toMap());
                onOrderRecoveryNeeded(errorArea, message);
            }

            @Override
            public void onPreviewLoaded(OrderSummary orderSummary) {
            }

            @Override
            public void onOrderConfirmed(String orderNumber) {
                // The progress dialog shown at the top of this method is dismissed before the
                // result is set and the activity finishes.
                Dialog dialog = ConcessionsCheckoutActivity.this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(ConcessionsCheckoutActivity.this.checkoutData)
                    .setCategory("ConcessionsPurchaseSuccess")
                    .toMap());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onOrderComplete(String orderNumber, String orderToken) {

            }

            @Override
            public void onRequestFailed() {
                Dialog dialog = ConcessionsCheckoutActivity.this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A request that fails to reach the server is handled as a network problem.
                handleNoNetwork();
            }

            @Override
            public void showOrderError(OrderRecoveryArea errorArea, String message, boolean showOrderNumber, String orderNumber) {
                // Only logs the error. Unlike onOrderError, it does not start recovery.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(ConcessionsCheckoutActivity.this.checkoutData)
                    .setCategory("ConcessionsPurchaseError")
                    .setErrorMessage(message)
                    .toMap());
            }
        };

        // The items are added to the ticket order, found by its event id. The Google Pay device
        // data, nonce and provider travel in comments, customerId and promoCode.
        orderProcessor.updateOrder(checkoutData.getEventSummary().getEventId(),
            checkoutData.getBundleId(),
            productsToProcess,
            checkoutData.getComments(),
            checkoutSelections.getCustomerId(),
            checkoutSelections.getPromoCode(),
            null,
            checkoutSelections.getVendorData());
    }

    @Override
    public void onOrderRecoveryNeeded(OrderProcessor.OrderRecoveryArea errorArea, String message) {
        // The order id is regenerated on any error, so a retry is sent under a new id.
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        checkoutData.regenerateId();

        switch (errorArea) {
            case NONE:
                // Request code 4 is used for errors with no specific area. 10005, used for venue
                // errors, makes onActivityResult pop the back stack.
                DialogActivity.startDialog(this, "", message, 4);
                break;
            case VENUE:
                DialogActivity.startDialog(this, "", message, 10005);
                break;
            default:
                DialogActivity.startMessageDialog(this, "", message);
        }
    }

    @Override
    public void showReview() {
        if (isFinishing()) {
            return;
        }

        Fragment fragment = null;
        // The name of the top back-stack entry decides the next step, so this throws if the back
        // stack is empty.
        String currentFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        switch (currentFragmentTag) {
            case "review":
                // Only payment instruments whose id starts with "GooglePay" go through
                // requestGooglePay. The other review cases submit directly through
                // onCheckoutRefreshed.
                if (orderDetails != null && orderDetails.getPaymentInstrumentId() != null && orderDetails.getPaymentInstrumentId().startsWith("GooglePay")) {
                    CheckoutReviewFragment reviewPage = (CheckoutReviewFragment) getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer);

                    // With no order summary loaded yet, nothing happens and the user stays on
                    // review.
                    if (reviewPage.getOrderSummary() != null) {
                        progressDialog.setMessage(getString(AppResources.string.checkout_completing_order));
                        progressDialog.show();
                        // The total is rounded half-even to two decimals, so 12.345 becomes
                        // "12.34" and 12.355 becomes "12.36". The currency comes from the first
                        // selected product's offer.
                        requestGooglePay(reviewPage.getOrderSummary().getTotal().setScale(2, BigDecimal.ROUND_HALF_EVEN).toString(),
                            checkoutSelections.getSelectedProducts().values().toArray(new SelectedProduct[]{})[0].getProduct().getOffer().getCurrencyCode());
                    } else {
                        return;
                    }
                } else {
                    onCheckoutRefreshed();
                }

                return;
            case "concessionCategories":
                // The vendor page is shown only when vendor data exists and at least one standard
                // product is selected. Otherwise control falls through to the payment case.
                boolean loadVendorExperience = checkoutSelections.getVendorData() != null && checkoutSelections.countStandardProducts() > 0;

                if (loadVendorExperience) {
                    fragment = new VendorExperienceFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("fromConcessions", true);

                    fragment.setArguments(args);

                    currentFragmentTag = "deliveryDetails";
                    break;
                }
                // Without vendor details the flow goes straight on to payment.
            case "deliveryDetails":
                // If payment methods are still missing or unprepared, they are loaded and the
                // fragment stays null, so the method returns without navigating.
                if (paymentMethods == null || !paymentPrepared) {
                    loadPaymentMethods(true);
                } else if (paymentMethods.size() == 0) {
                    // The first applicable payment promotion, if any, is handed to the add-payment
                    // screen, which starts with request code 1.
                    List<Promotion> paymentPromotions = PromotionFilter.getApplicablePaymentPromotions(
                        checkoutData.getShowtime().getShowtimeId(),
                        checkoutData.getVenue().getVenueId(),
                        checkoutData.getProduction().getProductionId(),
                        checkoutData.getPromotions());

                    AddPaymentMethodActivity.startAddPaymentWithPromotion(this, 1,
                        !paymentPromotions.isEmpty() ? paymentPromotions.get(0) : null,
                        checkoutData.getShowtime().isWalmart());
                    break;
                } else {
                    fragment = new CheckoutReviewFragment();
                    currentFragmentTag = "review";
                }
                break;
            default:
                return;
        }

        // Reached without a fragment when payment methods are loading or the add-payment screen
        // was opened.
        if (fragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animators cover enter, exit, pop-enter and pop-exit, so going back slides the
        // other way.
        transaction.setCustomAnimations(AppResources.animator.slide_left_in, AppResources.animator.slide_left_out, AppResources.animator.slide_right_in, AppResources.animator.slide_right_out);
        transaction.replace(AppResources.id.fragmentContainer, fragment);
        // The tag stored here is what the next showReview or updateStepIndicator call reads.
        transaction.addToBackStack(currentFragmentTag);
        transaction.commit();
    }

    @Override
    public void updateStepIndicator() {
        super.updateStepIndicator();

        if (isFinishing()) {
            return;
        }

        final String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        // Prefix matching also covers tags that carry a suffix after these names. Only
        // "deliveryDetails" is compared without regard to case.
        if (fragmentTag.startsWith("concessionCategories")
            || fragmentTag.startsWith("concessionList")
            || fragmentTag.startsWith("concessionCollection")
            || fragmentTag.startsWith("concessionDetails")
            || "editCart".equals(fragmentTag)
            || "deliveryDetails".equalsIgnoreCase(fragmentTag)) {
            progressMeter.setProgress(1, 2);
        } else {
            // Any other page, such as the review page, is step 2 of 2 whatever the back-stack
            // depth.
            progressMeter.setProgress(2, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closing the dialog started for a venue error removes the top page, whatever its result
        // code.
        if (requestCode == 10005) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean canShowPromotions() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressMeter.setProgress(1, 2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The initial loading runs on each start, including a return from another screen.
        onNetworkDialogDismissed();

        // The check guards updateStepIndicator, which reads the top back-stack entry and would
        // throw on an empty stack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            updateStepIndicator();
        }
    }
}
