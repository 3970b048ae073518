/*
 * Runs a merchandise-only checkout as a two-step flow on top of BaseCheckoutActivity, with
 * promotions, concessions and delivery info switched off. Once merchandise loads, the product
 * fragment is pushed; each later showReview call reads the tag on top of the back stack to pick
 * the next step: categories, then optional shipping details, then review. From review the order
 * goes either to requestGooglePay or straight to an OrderProcessor built in onCheckoutRefreshed. A
 * confirmed order returns RESULT_OK. Order errors regenerate the checkout id and open a dialog
 * whose request code decides whether returning pops the back stack.
 */
package org.welnovan.androidclient.app.activities.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.fragments.checkout.BaseCheckoutFragment;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.ShippingDetailsFragment;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.orders.LineItem;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.orders.OrderProcessor;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;

public class MerchandiseCheckoutActivity extends BaseCheckoutActivity
{
    @Override
    public boolean canShowPromotions()
    {
        return false;
    }

    @Override
    public boolean shouldLoadConcessions()
    {
        return false;
    }

    @Override
    public boolean shouldLoadDeliveryInfo()
    {
        return false;
    }

    /**
     * Sets the seating-reserved and tickets-auto-assigned flags on fresh selections and sends
     * them, with orderDetails, as extras on the base intent. The caller later gets RESULT_OK under
     * requestCode when onOrderConfirmed finishes this activity.
     */
    public static void launchCheckout(Activity activity, CheckoutDataBundle checkoutData, OrderDetails orderDetails, int requestCode)
    {
        CheckoutSelections selections = new CheckoutSelections();
        selections.setSeatingReserved(true);
        selections.setTicketsAutoAssigned(true);

        Intent intent = createIntent(activity, checkoutData, MerchandiseCheckoutActivity.class);
        intent.putExtra("checkoutSelections", selections);
        intent.putExtra("orderDetails", orderDetails);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onMerchandiseLoaded(boolean wasRefresh)
    {
        // Acts only while the back stack is empty, so a refresh after the first fragment is shown
        // changes nothing. An empty selection finishes at once because there is nothing to buy.
        if ((getSupportFragmentManager().getBackStackEntryCount() == 0) && (merchandise.isSelectionEmpty()))
        {
            finish();
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(AppResources.id.fragmentContainer, createProductFragment(merchandise, true));
            // showReview and updateStepIndicator both read this tag to know the user is on the
            // first step.
            transaction.addToBackStack("merchandiseCategories");
            transaction.commit();
        }
    }

    @Override
    public void onConcessionsLoaded(boolean weatherAlertsEnabled)
    {
        // No concessions to load so do nothing
    }

    @Override
    public void updateStepIndicator()
    {
        super.updateStepIndicator();

        if (isFinishing())
        {
            return;
        }
        // Needs at least one back-stack entry, because index count minus one is read; onStart
        // checks the count before calling.
        String currentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        // Product tags match by prefix, so suffixed variants still count as step 1, while shipping
        // and cart tags must match exactly.
        if (currentTag.startsWith("merchandiseCategories") || currentTag.startsWith("merchandiseList") || currentTag.startsWith("merchandiseCollection")
                || currentTag.startsWith("merchandiseDetails") || "shippingDetails".equals(currentTag) || "editCart".equals(currentTag))
        {
            progressMeter.setProgress(1, 2);
        }
        else
        {
            progressMeter.setProgress(2, 2);
        }
    }

    @Override
    public void showReview()
    {
        if (isFinishing())
        {
            return;
        }
        FragmentTransaction transaction;

        // A tag not handled below, such as "editCart", leaves checkoutFragment null, so the call
        // does nothing.
        String currentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        BaseCheckoutFragment checkoutFragment = null;
        String backStackTag = null;

        switch (currentTag)
        {
            case "merchandiseCategories":
                // A null list means payment methods have not been loaded yet; nothing is pushed on
                // this call.
                if (paymentMethods == null)
                {
                    loadPaymentMethods(true);
                }
                else if (paymentMethods.size() == 0)
                {

                    // With no saved methods, the add-payment screen opens under request code 1 and
                    // shows the first applicable payment promotion, or none when the filter
                    // returns an empty list.
                    List<Promotion> promotions = PromotionFilter
                            .getApplicablePaymentPromotions(checkoutData.getShowtime().getShowtimeId(), checkoutData.getVenue().getVenueId(), checkoutData.getProduction().getProductionId(),
                                    checkoutData.getPromotions());
                    Promotion promotionToDisplay = promotions.isEmpty() ? null : promotions.get(0);
                    AddPaymentMethodActivity.startAddPaymentWithPromotion(this, 1, promotionToDisplay, checkoutData.getShowtimeInfo().getShowtime().isWalmart());
                }
                else if (checkoutSelections.hasFlaggedProducts() && !orderDetails.isHasAddress())
                {
                    checkoutFragment = new ShippingDetailsFragment();
                    backStackTag = "shippingDetails";
                }
                else
                {
                    checkoutFragment = new CheckoutReviewFragment();
                    backStackTag = "review";
                }
                break;
            case "shippingDetails":
                checkoutFragment = new CheckoutReviewFragment();
                backStackTag = "review";
                break;
            case "review":
                // The chain of null checks lets a missing orderDetails or provider fall through to
                // a direct submission.
                if (orderDetails != null && orderDetails.getExternalPaymentProvider() != null && orderDetails.getExternalPaymentProvider().startsWith("GooglePay"))
                {
                    CheckoutReviewFragment reviewFragment = ((CheckoutReviewFragment) getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer));
                    // Returning here pushes nothing, so the user must trigger review again once
                    // the summary exists.
                    if (reviewFragment.getOrderSummary() == null)
                    {
                        // Total isn't set until review fragment loads
                        return;
                    }
                    progressDialog.setMessage(getString(AppResources.string.checkout_completing_order));
                    progressDialog.show();
                    // The total is rounded to two places with HALF_EVEN: 12.345 becomes "12.34"
                    // and 12.355 becomes "12.36". The currency comes from the first selected
                    // product's offer, so at least one product must be selected.
                    requestGooglePay(reviewFragment.getOrderSummary().getTotal().setScale(2, RoundingMode.HALF_EVEN).toString(),
                            checkoutSelections.getSelectedProducts().values().toArray(new SelectedProduct[] {})[0].getProduct().getOffer().getCurrencyCode());
                }
                else
                {
                    onCheckoutRefreshed();
                }
                break;
        }

        // Null on the payment-method branches and on the review path, which submit or navigate
        // elsewhere instead of pushing a fragment.
        if (checkoutFragment == null)
        {
            return;
        }

        transaction = getSupportFragmentManager().beginTransaction();
        // The first two animations play when moving forward; the last two play when this entry is
        // popped.
        transaction.setCustomAnimations(AppResources.animator.slide_left_in, AppResources.animator.slide_left_out, AppResources.animator.slide_right_in, AppResources.animator.slide_right_out);

        transaction.replace(AppResources.id.fragmentContainer, checkoutFragment);

        transaction.addToBackStack(backStackTag);
        transaction.commit();
    }

    @Override
    public void onCheckoutRefreshed()
    {
        // Shows progress and records the submit hit. It then turns every selected product into one
        // LineItem and hands them to a new OrderProcessor, whose callbacks close or recover the
        // checkout.
        progressDialog.setMessage(getString(AppResources.string.checkout_completing_order));
        progressDialog.show();

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setAction("Submit").toMap());

        List<LineItem> lineItems = new LinkedList<>();

        for (SelectedProduct product : checkoutSelections.getSelectedProducts().values())
        {
            lineItems.add(new LineItem(product.getProduct(), product));
        }

        // The field is replaced on every submission, so only the latest processor's callbacks are
        // kept here.
        orderProcessor = new OrderProcessor(this)
        {
            @Override
            public void onPreviewLoaded(OrderSummary orderSummary)
            {

            }

            @Override
            public void onOrderConfirmed(String orderId)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("MerchandisePurchaseSuccess").toMap());

                // The launcher reads RESULT_OK under the request code given to launchCheckout.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void showOrderError(OrderRecoveryArea errorArea, String error, boolean showOnline, String externalPaymentProvider)
            {
                // This callback only records an analytics page view; recovery goes through
                // onOrderError.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("MerchandisePurchaseError").setLabel(error).toMap());
            }

            @Override
            public void onOrderError(OrderRecoveryArea area, String error)
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("MerchandisePurchaseError").setLabel(error).toMap());
                // Uses the outer activity's handler, which dismisses the progress dialog and picks
                // a dialog by area.
                MerchandiseCheckoutActivity.this.onOrderRecoveryNeeded(area, error);
            }

            @Override
            public void onRequestFailed()
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                // Clears the progress dialog first so the no-network handling is not hidden behind
                // it.
                handleNoNetwork();
            }

            @Override
            public void onOrderComplete(String orderId, String redemptionCode)
            {

            }
        };
        orderProcessor.updateOrder(checkoutData.getEventSummary().getEventId(), checkoutData.getBundleId(), lineItems, checkoutData.getComments(), checkoutSelections.getCustomerId(), checkoutSelections.getPromoCode(), checkoutSelections.getShippingAddress(), null);
    }

    @Override
    public void onOrderRecoveryNeeded(OrderProcessor.OrderRecoveryArea area, String error)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Called on every recovery path, before any dialog opens.
        checkoutData.regenerateId();

        switch (area)
        {
            // SHIPPING and VENUE use request code 10005, which onActivityResult answers by popping
            // one back-stack entry. NONE uses code 4, and any other area gets a plain message
            // dialog.
            case SHIPPING:
            case VENUE:
                DialogActivity.startDialog(this, "", error, 10005);
                break;
            case NONE:
                DialogActivity.startDialog(this, "", error, 4);
                break;
            default:
                DialogActivity.startMessageDialog(this, "", error);
                break;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs the base class's onNetworkDialogDismissed each time the activity becomes visible.
        onNetworkDialogDismissed();

        // Guarded because updateStepIndicator reads the top back-stack entry and needs one to
        // exist.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            updateStepIndicator();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Shows step 1 of 2 before any fragment is on the back stack.
        progressMeter.setProgress(1, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the venue/shipping recovery dialog
        if (requestCode == 10005)
        {
            // Pops whatever is on top, for example from review back to shipping details, so the
            // user can correct the rejected area.
            getSupportFragmentManager().popBackStack();
        }
    }
}
