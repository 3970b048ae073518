/*
 * Runs a multi-step checkout in which each step is a fragment placed in one container and named on
 * the back stack, and the steps share state through this activity's public fields and getters. The
 * CheckoutDataBundle and CheckoutSelections come from the launching intent or from saved state.
 * Server requests for the checkout refresh, concessions, merchandise, delivery info, payment
 * methods and rewards then update them, and their callbacks tell the fragment on screen. Results
 * from launched screens and from the ticket change sheet come back by request code through
 * onActivityResult and handleFragmentResult. Google Pay through Braintree is set up after payment
 * methods load, and its nonce is written into the selections.
 */
package org.welnovan.androidclient.app.activities.checkout;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.GooglePayCardNonce;
import com.braintreepayments.api.GooglePayClient;
import com.braintreepayments.api.GooglePayListener;
import com.braintreepayments.api.GooglePayRequest;
import com.braintreepayments.api.PaymentMethodNonce;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import app.membership.MembershipTiers;
import loyalty.ShowtimeLoyaltyRequest;
import wallet.requests.BraintreeTokenProvider;
import wallet.requests.PaymentMethodsRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.TicketChangeSheet;
import org.welnovan.androidclient.app.activities.customer.CustomerRegisterActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.activities.rewardprograms.EditRewardProgramActivity;
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.fragments.checkout.BaseCheckoutFragment;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.ConcessionCartFragment;
import org.welnovan.androidclient.app.fragments.checkout.ConcessionCategoriesFragment;
import org.welnovan.androidclient.app.fragments.checkout.ConcessionCollectionsFragment;
import org.welnovan.androidclient.app.fragments.checkout.ConcessionDetailsFragment;
import org.welnovan.androidclient.app.fragments.checkout.ConcessionListFragment;
import org.welnovan.androidclient.app.fragments.checkout.DeliveryDetailsFragment;
import org.welnovan.androidclient.app.models.catalog.Concessions;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.checkout.ConcessionDeliveryInfo;
import org.welnovan.androidclient.app.models.checkout.DeliveryTime;
import org.welnovan.androidclient.app.models.checkout.TicketSelection;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.CheckoutRefreshRequest;
import org.welnovan.androidclient.app.request.ConcessionDeliveryRequest;
import org.welnovan.androidclient.app.request.MerchandiseRequest;
import org.welnovan.androidclient.app.request.ProductsRequest;
import org.welnovan.androidclient.app.request.orders.OrderProcessor;
import org.welnovan.androidclient.app.request.orders.ReleasePromotionRequest;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.ProgressMeter;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;

public abstract class BaseCheckoutActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener
{
    /**
     * Checkout context that every step shares. onCreate reads it from the intent or from saved
     * state, and the refresh and load callbacks overwrite parts of it.
     */
    public CheckoutDataBundle checkoutData;
    /**
     * The user's choices. A sign-in result fills in ticket contacts here, and the selected payment
     * method id, the Google Pay nonce and the billing postal code are stored here too.
     */
    public CheckoutSelections checkoutSelections;
    /**
     * The product being configured. It is cleared on every back navigation and when categories are
     * popped, and it survives recreation under currentProduct.
     */
    public SelectedProduct selectedProduct;
    /**
     * False from the start of each payment-method load until finishPaymentSetup runs. The
     * exception path in setupGooglePay checks it, so setup is finished at most once.
     */
    public boolean paymentPrepared = false;
    /**
     * Whether the current payment-method load is a refresh. When it is, finishing setup also
     * restores the step on screen through restoreStepState.
     */
    public boolean refreshingPayment;
    public OrderDetails orderDetails;
    public OrderSummary orderSummary;
    public BraintreeClient braintreeClient;
    public GooglePayClient googlePayClient;
    public DataCollector dataCollector;
    public PaymentMethodsRequest paymentMethodsRequest;
    /**
     * The load requests are kept in fields so that a newer load can cancel an older one, and so
     * that onStop can cancel the payment, concessions, order and refresh requests.
     */
    public ProductsRequest concessionsRequest;
    public CheckoutRefreshRequest checkoutRequest;
    public MerchandiseRequest merchandiseRequest;
    public ConcessionDeliveryRequest deliveryInfoRequest;
    public OrderProcessor orderProcessor;
    /**
     * Null until loaded, and loadCheckoutData requests concessions only while it is null. Every
     * load outcome, failure included, sets it, so a failed load is not retried until
     * onShowtimeChanged clears it.
     */
    public Concessions concessions;
    /**
     * Same rule as concessions, for merchandise; it is stored in the bundle as delivery
     * concessions.
     */
    public Concessions merchandise;
    public Footer footer;
    /**
     * Replaced by the offer-changed message on each successful checkout refresh, including with
     * null.
     */
    public String statusMessage;
    public ProgressDialog progressDialog;
    public ProgressMeter progressMeter;
    /**
     * Raw list of PaymentMethod entries. It is null until the first payment-method load succeeds,
     * and loadCheckoutData checks for that null before starting a load.
     */
    public List paymentMethods;

    public LinearLayout promotionsContainer;
    public TextView toolbarTitle;

    /**
     * Set by either outcome of the rewards request. While it is false, every loadCheckoutData call
     * for a signed-in customer asks for rewards again.
     */
    public boolean rewardsLoaded;
    /**
     * Set after setupGooglePay first runs from a plain load. After that, plain loads skip setup,
     * and refresh loads skip it too and go straight to restoring the step.
     */
    public boolean paymentRetried = false;

    /**
     * Puts only the bundle, under checkoutDataBundle. onCreate also reads checkoutSelections and
     * orderDetails extras, and these stay null unless the caller adds them to the returned intent.
     */
    public static Intent createIntent(Context context, CheckoutDataBundle checkoutDataBundle, Class activityClass)
    {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("checkoutDataBundle", checkoutDataBundle);
        return intent;
    }
    
    @Override
    public PageInfo getPageInfo()
    {
        return null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent. After recreation, the selections, current
        // product and order details come back as saved; the current product is read only from
        // saved state.
        if(savedInstanceState != null)
        {
            checkoutData = savedInstanceState.getParcelable("checkoutDataBundle");
            checkoutSelections = savedInstanceState.getParcelable("checkoutSelections");
            selectedProduct = savedInstanceState.getParcelable("currentProduct");
            orderDetails = savedInstanceState.getParcelable("orderDetails");
        }
        else
        {
            checkoutData = getIntent().getParcelableExtra("checkoutDataBundle");
            
            checkoutSelections = getIntent().getParcelableExtra("checkoutSelections");
            orderDetails = getIntent().getParcelableExtra("orderDetails");
        }
        
        // The layout must be set before the view lookups below. promotionsContainer must be found
        // before showPromotionBanners runs, and that call also needs checkoutData to be loaded
        // first.
        setContentView(R.layout.social_checkout);
        
        // A single BraintreeClient backs both the Google Pay client and the device-data collector,
        // and BraintreeTokenProvider supplies its tokens.
        braintreeClient = new BraintreeClient(this, new BraintreeTokenProvider(this));
        googlePayClient = new GooglePayClient(this, braintreeClient);
        dataCollector = new DataCollector(braintreeClient);
        
        // One non-cancelable, indeterminate dialog shared by every load. Each caller sets its own
        // message before showing it, and restoreStepState, onShowtimeChanged and the hide methods
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        
        promotionsContainer = (LinearLayout)findViewById(R.id.promotionsContainer);
        showPromotionBanners();
        toolbarTitle = (TextView)findViewById(R.id.toolbarTitle);
        footer = (Footer)findViewById(R.id.footer);
        footer.setButtonOnClickListener(this::onFooterButtonClick);
        footer.setCartButtonOnClickListener(this::onCartButtonClick);
        progressMeter = (ProgressMeter)findViewById(R.id.progressMeter);
        // Back stack changes drive finishing, promotion visibility and the step indicator.
        // Fragment results posted under REQUEST_KEY reach handleFragmentResult while this
        // activity's lifecycle allows.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        getSupportFragmentManager().setFragmentResultListener("REQUEST_KEY", this, this::handleFragmentResult);
    }

    public final void handleFragmentResult(String requestKey, Bundle result)
    {
        // Missing codes read as -1, which matches no branch. Request code 20 is the code
        // onShowtimeChanged gives the ticket change sheet. Result 2 logs the change choice and
        // pops back to socialTickets; any other result only logs the continue choice.
        int requestCode = result.getInt("REQUEST_CODE", -1);
        int resultCode = result.getInt("RESULT_CODE", -1);
        if(requestCode == 20)
        {
            if(resultCode == 2)
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("CheckTickets").setLabel("ChangeTickets").toMap());
                super.onActivityResult(requestCode, resultCode, null);
                // Flag 0 keeps the socialTickets entry on top and removes everything above it. If
                // no entry has that name, nothing is popped.
                getSupportFragmentManager().popBackStack("socialTickets", 0);
            }
            else
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("CheckTickets").setLabel("Continue").toMap());
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        // The bundle and selections are always written; the product and order details only when
        // set. An absent key reads back as null in onCreate, so both cases restore the same state.
        outState.putParcelable("checkoutDataBundle", checkoutData);
        
        outState.putParcelable("checkoutSelections", checkoutSelections);
        
        if (selectedProduct != null)
        {
            outState.putParcelable("currentProduct", selectedProduct);
        }
        if (orderDetails != null)
        {
            outState.putParcelable("orderDetails", orderDetails);
        }
    }
    
    @Override
    public void onStop()
    {
        // Stopping dismisses the dialog and cancels the payment, concessions, order and checkout
        // refresh requests. It also removes every observer registered on the selections.
        super.onStop();
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (paymentMethodsRequest != null)
        {
            paymentMethodsRequest.cancel();
        }
        if (concessionsRequest != null)
        {
            concessionsRequest.cancel();
        }
        if(orderProcessor != null)
        {
            orderProcessor.cancelRequests();
        }
        if (checkoutSelections != null)
        {
            checkoutSelections.deleteObservers();
        }
        if(checkoutRequest != null)
        {
            checkoutRequest.cancel();
        }
    }
    
    /**
     * Outcome of a showtime change, passed to onShowtimeChanged. Every state except Matched shows
     * the ticket change sheet.
     */
    public enum ChangeShowtimeState
    {
        Matched,
        NoMatch,
        NoArea,
        NewArea;
    
        /**
         * Returns a new array in declaration order on each call, so a caller that changes it does
         * not affect other callers.
         */
        public static ChangeShowtimeState[] getAllStates()
        {
            return new ChangeShowtimeState[]
                    {Matched, NoMatch, NoArea, NewArea};
        }
    }
    
    public CheckoutDataBundle getCheckoutData()
    {
        return checkoutData;
    }
    
    public CheckoutSelections getCheckoutSelections()
    {
        return checkoutSelections;
    }
    
    public SelectedProduct getSelectedProduct()
    {
        return selectedProduct;
    }
    
    public Footer getFooter()
    {
        return footer;
    }
    
    public OrderDetails getOrderDetails()
    {
        return orderDetails;
    }

    /**
     * Chooses the first product screen for the selected top group. With exactly one child group,
     * it opens that child directly: a categories screen if the child has subgroups, otherwise a
     * list. Zero or several children give a categories screen with no productGroupId argument.
     * Example: a top group whose single child holds products and no subgroups yields
     * ConcessionListFragment for that child, with option index -1 and select and add-on modes off.
     */
    public BaseCheckoutFragment createProductFragment(Concessions concessions, boolean isMerchandise)
     {
        BaseCheckoutFragment conciergeFragment;
        Bundle args = new Bundle();
        args.putBoolean("isMerchandise", isMerchandise);
        ProductGroup branchGroup = concessions.getProductGroups().get(concessions.getSelectedKey());
        if (branchGroup.getProductGroupIds().size() == 1)
        {
            ProductGroup leafGroup = concessions.getProductGroups().get(branchGroup.getProductGroupIds().get(0));
            args.putString("productGroupId", leafGroup.getId());
            args.putBoolean("hideFooterButton", false);
            if (leafGroup.getProductGroupIds().size() > 0)
            {
                conciergeFragment = new ConcessionCategoriesFragment();
            }
            else
            {
                conciergeFragment = new ConcessionListFragment();
                args.putInt("selectedOptionIndex", -1);
                args.putBoolean("isSelectMode", false);
                args.putBoolean("isAddOn", false);
            }
        }
        else
        {
            conciergeFragment = new ConcessionCategoriesFragment();
        }
        conciergeFragment.setArguments(args);
        return conciergeFragment;
    }
    
    /**
     * Rebuilds the banner row from the bundle's promotions, filtered by current showtime, venue
     * and production. It can run again after a refresh replaces the promotions, because it removes
     * the old banners first.
     */
    public final void showPromotionBanners()
    {
        promotionsContainer.removeAllViews();
        int numBanners = 0;
        for (Promotion promotion : (List<Promotion>) PromotionFilter.getApplicablePromotions(checkoutData.getShowtime().getShowtimeId(), checkoutData.getVenue().getVenueId(), checkoutData.getProduction().getProductionId(), checkoutData.getPromotions()))
        {
            // Each inflate appends one banner, so the last child is the new one. Trace of the
            // limit: the first pass compares 0 with 1 and continues with the count at 1; the
            // second compares 1 with 1 and breaks, leaving two banners.
            View.inflate(this, R.layout.checkout_promotion_banner, promotionsContainer);
            ((PromotionBanner)promotionsContainer.getChildAt(promotionsContainer.getChildCount() - 1)).setPromotion(promotion);
            // at most two banners are shown
            if (numBanners++ == 1)
            {
                break;
            }
        }
    }

    /**
     * Settles the screen after a payment refresh. The dialog is dismissed, and the top back stack
     * entry decides what happens next; with an empty stack nothing else happens.
     */
    public final void restoreStepState()
    {
        progressDialog.dismiss();

        if (getSupportFragmentManager().getBackStackEntryCount() < 1)
        {
            return;
        }

        FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
        String currentStep = backStackEntry.getName();
        // On review, the order reloads in place. The listed earlier steps jump to the review
        // through showReview, and any other entry name is left as it is.
        switch (currentStep)
        {
            case "review":
                CheckoutReviewFragment checkoutReviewFragment = (CheckoutReviewFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (checkoutReviewFragment != null)
                {
                    checkoutReviewFragment.reloadOrder(true);
                }
                break;
            case "seats":
            case "concessionCategories":
            case "merchandiseCategories":
            case "socialTickets":
                showReview();
                break;
            default:
                break;
        }
    }
    
    /**
     * Dispatches results by request code, and several branches launch the next screen, so the
     * codes chain. Code 6 opens the payment method selector, whose result returns as 2. Code 14
     * opens add-payment, returning as 1. Code 10 opens reward editing, returning as 3.
     * openRegistration returns as 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                AtomAnalytics.logGtmEvent( "payment_method_added" );
                // A newly added method reloads the list as a refresh. This cancels any running
                // load and later restores the current step.
                loadPaymentMethods(true);
            }
        }
        else if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                // The chosen id is kept through setShippingMethodId. The literal id GooglePay,
                // compared ignoring case, marks the Google Pay entry as default, and
                // setDefaultPaymentMethod marks the chosen entry. The review reloads only when it
                // is the fragment on screen, using the reloadPreviewOrder extra, which defaults to
                // false.
                if (data.hasExtra("selectedPaymentMethodId"))
                {
                    AtomAnalytics.logGtmEvent( "payment_method_changed" );
                    checkoutSelections.setShippingMethodId(data.getStringExtra("selectedPaymentMethodId"));
                    PaymentMethod.setGooglePayDefault(paymentMethods, "GooglePay".equalsIgnoreCase(checkoutSelections.getShippingMethodId()));
                    PaymentMethod.setDefaultPaymentMethod(paymentMethods, checkoutSelections.getShippingMethodId());
                    if(currentFragment instanceof CheckoutReviewFragment)
                    {
                        ((CheckoutReviewFragment)currentFragment).reloadOrder(data.getBooleanExtra("reloadPreviewOrder", false));
                    }
                }
                else if (data.hasExtra("addedPaymentMethodId"))
                {
                    AtomAnalytics.logGtmEvent( "payment_method_added" );
                    // The added method becomes the selection, then the list reloads as a refresh
                    // so the new entry appears in it.
                    checkoutSelections.setShippingMethodId(data.getStringExtra("addedPaymentMethodId"));
                    PaymentMethod.setGooglePayDefault(paymentMethods, "GooglePay".equalsIgnoreCase(checkoutSelections.getShippingMethodId()));
                    PaymentMethod.setDefaultPaymentMethod(paymentMethods, checkoutSelections.getShippingMethodId());
                    loadPaymentMethods(true);
                }
            }
        }
        else if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data.hasExtra("rewardProgram"))
                {
                    // A vendor reward program replaces the bundle's program. A distributor result
                    // only copies its linked flag onto the entry whose id matches ignoring case,
                    // and entries with no match stay unchanged. In both cases the review hears of
                    // the change when it is on screen.
                    checkoutData.setRewardProgram(data.getParcelableExtra("rewardProgram"));
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if(currentFragment instanceof CheckoutReviewFragment)
                    {
                        ((CheckoutReviewFragment)currentFragment).onRewardProgramsChanged();
                    }
                }
                else if (data.hasExtra("distributorRewardProgram"))
                {
                    DistributorRewardProgram selectedDistributorRewardProgram = data.getParcelableExtra("distributorRewardProgram");
                    for (DistributorRewardProgram distributorRewardProgram : checkoutData.getDistributorRewardPrograms())
                    {
                        if (distributorRewardProgram.getDistributorProgramId().equalsIgnoreCase(selectedDistributorRewardProgram.getDistributorProgramId()))
                        {
                            distributorRewardProgram.setAccountLinked(selectedDistributorRewardProgram.isAccountLinked());
                        }
                    }
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if(currentFragment instanceof CheckoutReviewFragment)
                    {
                        ((CheckoutReviewFragment)currentFragment).onRewardProgramsChanged();
                    }
                }
            }
        }
        else if (requestCode == 4)
        {
            // Any result for code 4 returns to the home screen.
            HomeActivity.start(this, false);
        }
        else if (requestCode == 5)
        {
            // no action for this request
        }
        else if (requestCode == 22)
        {
            showEditCart();
        }
        else if (requestCode == 6)
        {
            // Only the first applicable payment promotion is passed to the selector; an empty list
            // passes null. The selector's result comes back as code 2.
            List<Promotion> promotions = PromotionFilter.getApplicablePaymentPromotions(
                checkoutData.getShowtime().getShowtimeId(), checkoutData.getVenue().getVenueId(),
                checkoutData.getProduction().getProductionId(), checkoutData.getPromotions());
            PaymentMethodSelectorActivity.launchWithPromotion(this, checkoutData.getPaymentMethods(),
                checkoutSelections.getShippingMethodId(), checkoutData.getPickupNotes(),
                2,
                true,
                !promotions.isEmpty() ? promotions.get(0) : null,
                checkoutData.getShowtimeInfo().getShowtime().isWalmart());
        }
        else if (requestCode == 14)
        {
            List<Promotion> promotions = PromotionFilter.getApplicablePaymentPromotions(
                checkoutData.getShowtime().getShowtimeId(), checkoutData.getVenue().getVenueId(),
                checkoutData.getProduction().getProductionId(), checkoutData.getPromotions());
            AddPaymentMethodActivity.startAddPaymentWithPromotion(this, 1,
                !promotions.isEmpty() ? promotions.get(0) : null, checkoutData.getShowtimeInfo().getShowtime().isWalmart());
        }
        else if (requestCode == 100)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // After registration or sign-in returns OK, a blank vendor order name takes the
                // customer's full name, provided there is vendor data and a customer contact.
                if (checkoutSelections.getVendorData() != null && TextUtils.isEmpty(checkoutSelections.getVendorData().getOrderName()) && CustomerSession.isLoggedIn() && CustomerSession.getInstance().getCustomerContact() != null)
                {
                    checkoutSelections.getVendorData().setOrderName(CustomerSession.getInstance().getCustomerContact().getFullName());
                }
                // Seat index values are read in two ways. When ticket selections exist, each value
                // is parsed as an integer index into them, and that ticket gets the customer's
                // contact if it has none or an unrecognized one. Otherwise, a value equal to
                // unrecognizedContact, ignoring case, is replaced by the customer contact's key.
                // Example: a seat mapped to 1 fills the contact of the second ticket selection.
                if (checkoutSelections.getSeatIndexes().size() > 0 && CustomerSession.isLoggedIn())
                {
                    for (String seatKey : checkoutSelections.getSeatIndexes().keySet())
                    {
                        if (checkoutSelections.getTicketSelections().size() > 0)
                        {
                            TicketSelection ticketSelection = checkoutSelections.getTicketSelections().get(Integer.valueOf(checkoutSelections.getSeatIndexes().get(seatKey)));
                            if (ticketSelection.getContact() == null || ticketSelection.getContact().getType() == Contact.Type.Unrecognized)
                            {
                                ticketSelection.setContact(CustomerSession.getInstance().getCustomerContact());
                            }
                        }
                        else if ("unrecognizedContact".equalsIgnoreCase(checkoutSelections.getSeatIndexes().get(seatKey)))
                        {
                            checkoutSelections.getSeatIndexes().put(seatKey, CustomerSession.getInstance().getCustomerContact().getKey());
                        }
                    }
                }
                
                // This pass also reaches tickets that no seat maps to, and it runs without a
                // sign-in check.
                for (TicketSelection ticketSelection : checkoutSelections.getTicketSelections())
                {
                    if (ticketSelection.getContact() == null || ticketSelection.getContact().getType() == Contact.Type.Unrecognized)
                    {
                        ticketSelection.setContact(CustomerSession.getInstance().getCustomerContact());
                    }
                }
                
                // The refresh shows progress and passes agreeToTerms true. A recognized membership
                // tier on a bundle that has no subscription info yet therefore marks the terms
                // agreed.
                reloadCheckoutWithOptions(true, true);
            }
        }
        else if (requestCode == 9)
        {
            // Any result other than OK for code 9 signs the customer out and returns home.
            if (resultCode != Activity.RESULT_OK)
            {
                CustomerSession.getInstance().logout();
                HomeActivity.start(this, false);
            }
        }
        else if (requestCode == 10)
        {
            EditRewardProgramActivity.start(this, checkoutData.getRewardProgram(), 3);
        }
        else if (requestCode == 11)
        {
            showDeliveryDetails();
        }
        else if (requestCode == 19)
        {
            // Nothing changes when the useAListBenefits extra is absent or equals the current
            // seating flag. Otherwise the flag flips, and the fragment in the container reloads
            // its order.
            if(data.hasExtra("useAListBenefits"))
            {
                boolean useBenefitsSetting = data.getBooleanExtra("useAListBenefits", true);
                if(useBenefitsSetting != checkoutSelections.getSeatingAllowed())
                {
                    checkoutSelections.setSeatingAllowed(useBenefitsSetting);
                    CheckoutReviewFragment checkoutReviewFragment = (CheckoutReviewFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (checkoutReviewFragment != null)
                    {
                        checkoutReviewFragment.reloadOrder(true);
                    }
                }
            }
        }
        // Code 13 comes from the dialog shown for a trusted-description refresh error. It finishes
        // the checkout without forwarding; every other code, including those handled above, is
        // also passed to the superclass.
        if (requestCode == 13)
        {
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onBackStackChanged()
    {
        // Popping the last entry ends the activity, so going back from the first step leaves
        // checkout. For the top entry, promotions are hidden on review, merchandiseCategories and
        // shippingDetails, and shown otherwise.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            finish();
            return;
        }
        FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
        String fragmentName = backStackEntry.getName();
        if("review".equals(fragmentName) || "merchandiseCategories".equals(fragmentName) || "shippingDetails".equals(fragmentName))
        {
            promotionsContainer.setVisibility(View.GONE);
        }
        else
        {
            promotionsContainer.setVisibility(View.VISIBLE);
        }
        updateStepIndicator();
    }

    /**
     * Runs after each back stack change that leaves a step on screen: the screens update their
     * progress meter.
     */
    public void updateStepIndicator()
    {
    }
    
    public void refreshCurrentStep()
    {
        // The footer button forwards to the fragment in the container, and the cast requires that
        // fragment to be a BaseCheckoutFragment. With an empty container the click does nothing.
        BaseCheckoutFragment currentFragment = (BaseCheckoutFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentFragment != null)
        {
            currentFragment.onFooterButtonClicked();
        }
    }
    
    private void onFooterButtonClick(View view)
    {
        refreshCurrentStep();
    }
    
    private void onCartButtonClick(View view)
    {
        showEditCart();
    }

    public void showEditCart()
    {
        // The cart replaces the current step under the name editCart. The first animation pair
        // plays on entry and the reverse pair on pop, as with every step pushed here.
        ConcessionCartFragment cartFragment = new ConcessionCartFragment();
        
        FragmentTransaction beginTran = getSupportFragmentManager().beginTransaction();
        beginTran.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
        beginTran.replace(R.id.fragmentContainer, cartFragment);
        beginTran.addToBackStack("editCart");
        beginTran.commit();
    }

    public void hideProgress()
    {
        // Dismisses only while the activity is not finishing, and tolerates a dialog that was
        // never created.
        if (progressDialog != null && !isFinishing())
        {
            progressDialog.dismiss();
        }
    }
    
    /**
     * The review's order preview could not reach the server: the same no-network dialog as a
     * failed order, whose dismissal reloads the checkout.
     */
    public void onPreviewFailed()
    {
        handleNoNetwork();
    }

    public void setToolbarTitle(String title)
    {
        // Does nothing when the layout has no toolbar title view.
        if(toolbarTitle != null)
        {
            toolbarTitle.setText(title);
        }
    }
    
    public void setOrderSummary(OrderSummary orderSummary)
    {
        // The Google Pay success listener reads this summary to decide whether to store the nonce
        // or the plain GooglePay marker.
        this.orderSummary = orderSummary;
    }
    
    /**
     * Goes back a number of steps counted from the top. popIndex is count minus steps minus 2,
     * clamped at zero; popping by that entry's name with flag 0 leaves it on top, so steps plus
     * one entries go. Example: five entries and steps 1 give index 2, removing the entries at 3
     * and 4. Zero or negative steps act like the back button.
     */
    public void navigateBack(int steps)
    {
        if (steps > 0)
        {
            selectedProduct = null;
            // With at most one entry left and a reserved bundle, a release request for the bundle
            // id is created before leaving, just as in onBackPressed.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1 && checkoutData.isReserved())
            {
                new ReleasePromotionRequest(checkoutData.getBundleId());
            }
            int popIndex = getSupportFragmentManager().getBackStackEntryCount() - steps - 2;
            if (popIndex < 0)
            {
                popIndex = 0;
            }
            
            getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(popIndex).getName(), 0);
        }
        else
        {
            onBackPressed();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // On the last step of a reserved checkout, a release request for the bundle id is created
        // before the default back handling. That handling pops the last entry, and
        // onBackStackChanged then finishes the activity.
        selectedProduct = null;
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1 && checkoutData.isReserved())
        {
            new ReleasePromotionRequest(checkoutData.getBundleId());
        }
        
        super.onBackPressed();
    }
    
    public void resetCheckoutTotals()
    {
        // Clears the reservation flag and sets lease expiration to zero. Unless the activity is
        // finishing, the fragment on screen is told through onCheckoutReset.
        checkoutData.setReserved(false);
        checkoutData.setLeaseExpiration(0L);
        if (!isFinishing())
        {
            BaseCheckoutFragment currentFragment = (BaseCheckoutFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (currentFragment != null)
            {
                currentFragment.onCheckoutReset();
            }
        }
    }
    
    public void reloadCheckout(boolean showProgress)
    {
        reloadCheckoutWithOptions(showProgress, false);
    }
    
    @Override
    public void onNetworkDialogDismissed()
    {
        // Retrying after the no-network dialog reruns the whole load, which requests only the
        // parts that are still missing.
        loadCheckoutData();
    }

    public void loadCheckoutData()
    {
        // Delivery info comes before concessions: when it is needed and missing, its success path
        // loads concessions itself, so the concessions branch runs only otherwise. Merchandise,
        // payment methods and rewards load independently, but payment methods wait while a
        // checkout refresh is running. The refresh itself runs unless an earlier one succeeded,
        // since that success sets pending confirmation.
        if(checkoutData.getConcessionDeliveryInfo() == null && shouldLoadDeliveryInfo())
        {
            loadDeliveryInfo(false);
        }
        else if(concessions == null && shouldLoadConcessions())
        {
            loadConcessions(false);
        }
        if(merchandise == null && shouldLoadMerchandise())
        {
            loadMerchandise(false);
        }
        if(CustomerSession.isLoggedIn())
        {
            if(paymentMethods == null && (checkoutRequest == null || !checkoutRequest.isInProgress()))
            {
                loadPaymentMethods(false);
            }
            if(!rewardsLoaded)
            {
                loadRewardPrograms(false);
            }
        }
        if (!checkoutData.isPendingConfirmation())
        {
            reloadCheckout(false);
        }
    }
    
    public void loadCheckoutRequest(boolean showProgress, final boolean agreeToTerms, final String prevShowtimeId)
    {
        // A call made while a refresh is running is dropped entirely, including its agreeToTerms
        // and prevShowtimeId. Otherwise the request is built with the previous showtime id and the
        // names of every promotion in the bundle.
        if (checkoutRequest == null || !checkoutRequest.isInProgress())
        {
            if (showProgress)
            {
                progressDialog.setMessage(getString(R.string.checkoutLoading));
                progressDialog.show();
            }
            
            List<String> selectedPromotions = new ArrayList<>();
            for (Promotion promotion : checkoutData.getPromotions())
            {
                selectedPromotions.add(promotion.getPromotionName());
            }
            
            checkoutRequest = new CheckoutRefreshRequest(this, prevShowtimeId, selectedPromotions)
            {
                @Override
                public void onSuccess(CheckoutRefreshResult checkoutRefreshResult)
                {
                    // A negative maximum such as -1 keeps the current ticket limit; zero or more
                    // replaces it.
                    if (checkoutRefreshResult.getMaxTicketQuantity() > -1)
                    {
                        checkoutSelections.setMaxTicketsPerOrder(checkoutRefreshResult.getMaxTicketQuantity());
                    }
                    if (checkoutRefreshResult.getAgePolicyLink() != null)
                    {
                        checkoutData.setSupportLink(checkoutRefreshResult.getAgePolicyLink());
                    }
                    
                    // The first returned showtime becomes the bundle's showtime, and promotions
                    // are then filtered against it. Both applicable and payment promotions are
                    // kept, so the banners and payment screens use the refreshed list, and the
                    // first returned venue replaces the bundle's venue.
                    if (checkoutRefreshResult.getShowtimesResponse() != null)
                    {
                        if (!checkoutRefreshResult.getShowtimesResponse().getShowtimes().isEmpty())
                        {
                            ShowtimeInfo showtimeInfo = new ShowtimeInfo();
                            showtimeInfo.setShowtime(checkoutRefreshResult.getShowtimesResponse().getShowtimes().get(0));
                            showtimeInfo.setAttributeMap(checkoutRefreshResult.getShowtimesResponse().getShowtimesByVenue());
                            checkoutData.setShowtimeInfo(showtimeInfo);
                        }

                        List<Promotion> validPromotions = new LinkedList<>();
                        validPromotions.addAll(PromotionFilter.getApplicablePromotions(checkoutData.getShowtime().getShowtimeId(), checkoutData.getVenue().getVenueId(), checkoutData.getProduction().getProductionId(), checkoutRefreshResult.getShowtimesResponse().getPromotions()));
                        validPromotions.addAll(PromotionFilter.getApplicablePaymentPromotions(checkoutData.getShowtime().getShowtimeId(), checkoutData.getVenue().getVenueId(), checkoutData.getProduction().getProductionId(), checkoutRefreshResult.getShowtimesResponse().getPromotions()));
                        checkoutData.setPromotions(validPromotions);
                        if (!isFinishing())
                        {
                            showPromotionBanners();
                        }
                        if(checkoutRefreshResult.getShowtimesResponse().getVenues() != null && !checkoutRefreshResult.getShowtimesResponse().getVenues().isEmpty())
                        {
                            checkoutData.setVenue(checkoutRefreshResult.getShowtimesResponse().getVenues().get(0));
                        }
                    }
                    statusMessage = checkoutRefreshResult.getOfferChangedMessage();
                    checkoutData.setDeliveryCode(checkoutRefreshResult.getShippingDeliveryMessage());
                    checkoutData.setHelpLink(checkoutRefreshResult.getShippingFAQSupport());
                    
                    // The cancellation policy message is stored through setSeatMapId. This value,
                    // the delivery message, the help link and the status message are replaced on
                    // every success, even with null.
                    checkoutData.setSeatMapId(checkoutRefreshResult.getCancellationPolicyMessage());

                    String subscriptionCode = checkoutRefreshResult.getSubscriptionCode();
                    // Only subscription codes found in the tier list log the purchase type and
                    // take the subscription info. agreeToTerms marks the terms agreed only if no
                    // subscription info existed before. Example: the first refresh after sign-in,
                    // with a known tier, sets the terms agreed, while a later refresh with info
                    // already stored leaves the flag alone.
                    if (subscriptionCode != null && MembershipTiers.getMembershipTiers().contains(subscriptionCode))
                    {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData)
                                .setPageName("PurchaseType")
                                .setCategory("Event")
                                .setAction(subscriptionCode)
                                .putStringValue("value2", checkoutRefreshResult.getSubscriptionName())
                                .toMap()
                        );
                        
                        if (checkoutData.getSubscriptionInfo() == null && agreeToTerms)
                        {
                            checkoutData.setAgreedToTerms(true);
                        }
                        
                        checkoutData.setSubscriptionInfo(checkoutRefreshResult.getSubscriptionInfo());
                    }
                    
                    if(checkoutRefreshResult.getMaxTicketByDisplayType() != null && !checkoutRefreshResult.getMaxTicketByDisplayType().isEmpty())
                    {
                        checkoutSelections.setMaxTicketsByOffer(checkoutRefreshResult.getMaxTicketByDisplayType());
                    }
                    
                    // Pending confirmation makes loadCheckoutData skip later refreshes. The
                    // fragment on screen is told, and only refreshes started with progress go on
                    // to the review.
                    checkoutData.setPendingConfirmation(true);
                    if (!isFinishing())
                    {
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                        if (currentFragment != null)
                        {
                            ((BaseCheckoutFragment)currentFragment).onDataRefreshed();
                        }
                    }
                    
                    if (!isFinishing() && showProgress)
                    {
                        progressDialog.dismiss();
                        showReview();
                    }
                }
                
                @Override
                public boolean handleError(RequestError requestError)
                {
                    // The current fragment learns of the failure first. ERROR_TRUSTED_DESCRIPTION
                    // is logged and shown in a dialog launched with code 13, whose result finishes
                    // the activity. Other errors go to the request's default handling.
                    if (!isFinishing())
                    {
                        BaseCheckoutFragment currentFragment = (BaseCheckoutFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                        if (currentFragment != null)
                        {
                            currentFragment.onCheckoutRefreshFailed();
                        }
                    }
                    if (requestError.getCode().equals("ERROR_TRUSTED_DESCRIPTION"))
                    {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                .setCategory("Error")
                                .setAction("CheckoutRefreshTrustedError")
                                .setLabel(requestError.getCode())
                                .putStringValue("value2", requestError.getDescription())
                                .toMap()
                        );
                        DialogActivity.startDialog(BaseCheckoutActivity.this, "", requestError.getDescription(), 13);
                        return true;
                    }
                    return super.handleError(requestError);
                }
            };
        }
    }
    
    public void reloadCheckoutWithOptions(boolean showProgress, boolean agreeToTerms)
    {
        // Refreshes for the current showtime, so the previous showtime id equals the one already
        // in the bundle.
        loadCheckoutRequest(showProgress, agreeToTerms, checkoutData.getShowtime().getShowtimeId());
    }
    
    public void reloadForShowtimeChange(String prevShowtimeId)
    {
        // Shows its own changing-showtimes message and passes showProgress false, so the success
        // path neither dismisses the dialog nor opens the review; onShowtimeChanged dismisses it
        // instead.
        progressDialog.setMessage(getString(R.string.reserved_seating_changing_showtimes));
        progressDialog.show();
        loadCheckoutRequest(false, false, prevShowtimeId);
    }

    public void onShowtimeChanged(ChangeShowtimeState state)
    {
        // Every state clears the selections, concessions, delivery info, merchandise and vendor
        // data, and nulls the cached catalogs, so the next loadCheckoutData requests them again
        // for the new showtime. Only Matched skips the sheet. The sheet's code 20 routes its
        // answer to handleFragmentResult.
        if (isFinishing())
        {
            return;
        }
        progressDialog.dismiss();
        switch (state)
        {
            case NoMatch:
            case NoArea:
            case NewArea:
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("CheckTickets").toMap());
                TicketChangeSheet.showFromActivity(this, "TICKET CHANGE", getString(R.string.reserved_seating_change_showtime_no_match),
                        getString(R.string.reserved_seating_change_showtime_no_match_change),
                        getString(R.string.reserved_seating_change_showtime_no_match_continue), 20);
                break;
            default:
                break;
        }
        checkoutSelections.clearSelections();
        checkoutData.setConcessions(new Concessions());
        checkoutData.setConcessionDeliveryInfo(null);
        checkoutData.setDeliveryConcessions(new Concessions());
        checkoutSelections.setVendorData(null);
        concessions = null;
        merchandise = null;
        if (CustomerSession.isLoggedIn())
        {
            loadRewardPrograms(false);
        }
    }
    
    public void recoverOrder()
    {
        // Both outcomes reset the totals, and errors are marked handled, so the bundle ends up
        // unreserved whether or not the release succeeded.
        new ReleasePromotionRequest(checkoutData.getBundleId())
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                resetCheckoutTotals();
            }
            
            @Override
            public boolean handleError(RequestError requestError)
            {
                resetCheckoutTotals();
                return true;
            }
        };
    }
    
    public void showProgressMessage(String message)
    {
        // Sets the message before showing, and does nothing when there is no dialog or the
        // activity is finishing.
        if (progressDialog != null && !isFinishing())
        {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }
    
    public void popCategories(boolean isMerchandise)
    {
        selectedProduct = null;
        // Pops back to the entry with exactly this name; flag 0 keeps that entry on screen.
        getSupportFragmentManager().popBackStackImmediate(isMerchandise ? "merchandiseCategories" : "concessionCategories", 0);
    }
    
    public void showCategories(String groupId, boolean isMerchandise, int stackLevel)
    {
        // The footer button is hidden on nested category screens, and stackLevel passes the
        // nesting depth to the fragment.
        Bundle args = new Bundle();
        args.putString("productGroupId", groupId);
        args.putBoolean("hideFooterButton", true);
        args.putBoolean("isMerchandise", isMerchandise);
        args.putInt("stackLevel", stackLevel);
        String fragmentName = isMerchandise ? "merchandiseCategories" : "concessionCategories";
        // Entry names carry the back stack count, so each pushed screen gets its own name. With
        // three entries this screen is named concessionCategories3, which navigateBack can pop
        // back to exactly.
        fragmentName += getSupportFragmentManager().getBackStackEntryCount();
        Fragment conciergeFragment = new ConcessionCategoriesFragment();
        conciergeFragment.setArguments(args);
        
        FragmentTransaction beginTran = getSupportFragmentManager().beginTransaction();
        beginTran.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
        beginTran.replace(R.id.fragmentContainer, conciergeFragment);
        beginTran.addToBackStack(fragmentName);
        beginTran.commit();
    }
    
    public void showProductCollection(String groupId, int optionIndex, boolean selectMode, boolean isAddOn, boolean isMerchandise, int stackLevel)
    {
        String fragmentName = isMerchandise ? "merchandiseCollection" : "concessionCollection";
        // Names carry the back stack count here too; with two entries a merchandise collection is
        // named merchandiseCollection2.
        fragmentName += getSupportFragmentManager().getBackStackEntryCount();
        Bundle args = new Bundle();
        args.putString("productGroupId", groupId);
        args.putInt("selectedOptionIndex", optionIndex);
        args.putBoolean("isSelectMode", selectMode);
        args.putBoolean("isAddOn", isAddOn);
        args.putBoolean("isMerchandise", isMerchandise);
        args.putInt("stackLevel", stackLevel);
        Fragment conciergeFragment = new ConcessionCollectionsFragment();
        conciergeFragment.setArguments(args);
        
        FragmentTransaction beginTran = getSupportFragmentManager().beginTransaction();
        beginTran.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
        beginTran.replace(R.id.fragmentContainer, conciergeFragment);
        beginTran.addToBackStack(fragmentName);
        beginTran.commit();
    }
    
    public void showProductList(String groupId, int optionIndex, boolean selectMode, boolean isAddOn, boolean isMerchandise, int stackLevel)
    {
        String fragmentName = isMerchandise ? "merchandiseList" : "concessionList";
        // Same naming and argument set as the collection screen, with a list fragment in the
        // container instead.
        fragmentName += getSupportFragmentManager().getBackStackEntryCount();
        Bundle args = new Bundle();
        args.putString("productGroupId", groupId);
        args.putInt("selectedOptionIndex", optionIndex);
        args.putBoolean("isSelectMode", selectMode);
        args.putBoolean("isAddOn", isAddOn);
        args.putBoolean("isMerchandise", isMerchandise);
        args.putInt("stackLevel", stackLevel);
        Fragment conciergeFragment = new ConcessionListFragment();
        conciergeFragment.setArguments(args);
        
        FragmentTransaction beginTran = getSupportFragmentManager().beginTransaction();
        beginTran.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
        beginTran.replace(R.id.fragmentContainer, conciergeFragment);
        beginTran.addToBackStack(fragmentName);
        beginTran.commit();
    }
    
    public void showProductDetailsNoAddOn(String productId, int optionIndex, boolean selectMode, boolean isMerchandise, int stackLevel)
    {
        // Details opened this way are never an add-on.
        showDetailsFragment(productId, optionIndex, selectMode, false, isMerchandise, stackLevel);
    }
    
    public void showProductDetailsInStack(String productId, boolean isMerchandise, int stackLevel)
    {
        // Opens details with option index -1 and select mode off.
        showProductDetailsNoAddOn(productId, -1, false, isMerchandise, stackLevel);
    }
    
    public void loadConcessions(final boolean showProgress)
    {
        if (!isFinishing() && showProgress)
        {
            progressDialog.setMessage(getString(R.string.concessionsLoading));
            progressDialog.show();
        }
        
        // Cancels any earlier concessions request so that only the latest request's callbacks
        // apply.
        if (concessionsRequest != null)
        {
            concessionsRequest.cancel();
        }
        
        concessionsRequest = new ProductsRequest(this, checkoutData.getVenue().getVenueId())
        {
            @Override
            public void onSuccess(ProductsResult productsResult)
            {
                // Success, server error and no network each set concessions, empty on failure,
                // store them in the bundle and call onConcessionsLoaded. Subclasses can therefore
                // rely on the callback after any outcome. Errors are logged and returned as
                // handled.
                concessions = new Concessions(productsResult);
                checkoutData.setConcessions(concessions);
                onConcessionsLoaded(showProgress);
            }
            
            @Override
            public boolean handleError(RequestError requestError)
            {
                concessions = new Concessions();
                checkoutData.setConcessions(concessions);
                onConcessionsLoaded(showProgress);
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData)
                        .setCategory("Error")
                        .setAction("Concessions")
                        .setLabel(requestError.getCode())
                        .putStringValue("value2", requestError.getDescription())
                        .toMap()
                );
                return true;
            }
            
            @Override
            public void onNoNetwork(String message)
            {
                concessions = new Concessions();
                checkoutData.setConcessions(concessions);
                onConcessionsLoaded(showProgress);
            }
        };
        
        // The venue id is always sent; the showtime id only when the bundle has a showtime.
        if (checkoutData.getShowtime() != null)
        {
            concessionsRequest.withShowtimeId(checkoutData.getShowtime().getShowtimeId());
        }
        concessionsRequest.startRequest();
    }
    
    public void loadMerchandise(final boolean showProgress)
    {
        if (!isFinishing() && showProgress)
        {
            progressDialog.setMessage(getString(R.string.merchandiseLoading));
            progressDialog.show();
        }
        
        if (merchandiseRequest != null)
        {
            merchandiseRequest.cancel();
        }
        // Works like loadConcessions, but stores results as delivery concessions and calls
        // onMerchandiseLoaded. It reads the showtime id directly, so it needs a showtime in the
        // bundle.
        merchandiseRequest = new MerchandiseRequest(this, checkoutData.getShowtime().getShowtimeId())
        {
            @Override
            public void onSuccess(ProductsRequest.ProductsResult productsResult)
            {
                merchandise = new Concessions(productsResult);
                checkoutData.setDeliveryConcessions(merchandise);
                onMerchandiseLoaded(showProgress);
            }
            
            @Override
            public boolean handleError(RequestError requestError)
            {
                merchandise = new Concessions();
                checkoutData.setDeliveryConcessions(merchandise);
                onMerchandiseLoaded(showProgress);
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData)
                        .setCategory("Error")
                        .setAction("Concessions")
                        .setLabel(requestError.getCode())
                        .putStringValue("value2", requestError.getDescription())
                        .toMap()
                );
                return true;
            }
            
            @Override
            public void onNoNetwork(String message)
            {
                merchandise = new Concessions();
                checkoutData.setDeliveryConcessions(merchandise);
                onMerchandiseLoaded(showProgress);
            }
        };
        merchandiseRequest.startRequest();
    }
    
    public void loadDeliveryInfo(final boolean showProgress)
    {
        if (showProgress)
        {
            progressDialog.setMessage(getString(R.string.concessionsLoading));
            progressDialog.show();
        }
        if(deliveryInfoRequest != null)
        {
            deliveryInfoRequest.cancel();
        }
        (deliveryInfoRequest = new ConcessionDeliveryRequest(this)
        {
            @Override
            public void onSuccess(ConcessionDeliveryInfo deliveryInfo)
            {
                // Concessions are requested only once delivery times exist. With no times, an
                // error or no network, an empty ConcessionDeliveryInfo is stored, so
                // loadCheckoutData stops asking; concessions are set empty and onConcessionsLoaded
                // runs.
                if(deliveryInfo != null && deliveryInfo.getDeliveryTimes() != null && deliveryInfo.getDeliveryTimes().size() > 0)
                {
                    checkoutData.setConcessionDeliveryInfo(deliveryInfo);
                    // Existing vendor data is kept. New data gets the customer's name and the
                    // default delivery time, so getSuggestedDeliveryTime must be a valid index into the
                    // delivery times.
                    if(checkoutSelections.getVendorData() == null)
                    {
                        VendorData vendorData = new VendorData();
                        if(CustomerSession.isLoggedIn() && CustomerSession.getInstance().getCustomerContact() != null)
                        {
                            vendorData.setOrderName(CustomerSession.getInstance().getCustomerContact().getFullName());
                        }
                        vendorData.setConcessionDeliveryTimeLocal(deliveryInfo.getDeliveryTimes().get(deliveryInfo.getSuggestedDeliveryTime()).getLocalTime());
                        vendorData.setConcessionDeliveryType(deliveryInfo.getDeliveryType());
                        checkoutSelections.setVendorData(vendorData);
                    }
                    // The progress flag is passed on, so the same dialog stays up while
                    // concessions load.
                    loadConcessions(showProgress);
                }
                else
                {
                    concessions = new Concessions();
                    checkoutData.setConcessions(concessions);
                    checkoutData.setConcessionDeliveryInfo(new ConcessionDeliveryInfo());
                    onConcessionsLoaded(showProgress);
                }
            }
            
            @Override
            public boolean handleError(RequestError requestError)
            {
                concessions = new Concessions();
                checkoutData.setConcessions(concessions);
                checkoutData.setConcessionDeliveryInfo(new ConcessionDeliveryInfo());
                onConcessionsLoaded(showProgress);
                return true;
            }
            
            @Override
            public void onNoNetwork(String message)
            {
                concessions = new Concessions();
                checkoutData.setConcessions(concessions);
                checkoutData.setConcessionDeliveryInfo(new ConcessionDeliveryInfo());
                onConcessionsLoaded(showProgress);
            }
        })
        .withVenueId(checkoutData.getVenue().getVenueId())
        .withShowtimeId(checkoutData.getShowtime().getShowtimeId())
        .startRequest();
    }
    
    public void loadPaymentMethods(boolean refreshPayment)
    {
        // A plain load that finds another load running is skipped; a refresh cancels the running
        // load and starts over.
        if (paymentMethodsRequest != null && paymentMethodsRequest.isInProgress())
        {
            if (!refreshPayment)
            {
                return;
            }
            paymentMethodsRequest.cancel();
        }
        // The callbacks read this field when the request completes, not the argument. It is set
        // only for the request started below, so a skipped plain load leaves a running refresh
        // to finish as a refresh.
        refreshingPayment = refreshPayment;
        if (!isFinishing() && refreshPayment)
        {
            progressDialog.setMessage(getString(R.string.checkout_updating_payment_details));
            progressDialog.show();
        }

        // Each load that starts clears pickup notes and marks payment as not ready until setup
        // finishes again.
        paymentPrepared = false;
        checkoutData.setPickupNotes(null);
        paymentMethodsRequest = new PaymentMethodsRequest(this)
        {
            @Override
            public void onSuccess(List paymentMethodResults)
            {
                // Google Pay entries of the previous list are carried over to the new one
                List<PaymentMethod> googlePayItems = new LinkedList<>();
                if(paymentMethods != null)
                {
                    for(PaymentMethod paymentMethod : (List<PaymentMethod>)paymentMethods)
                    {
                        if("GooglePay".equalsIgnoreCase(paymentMethod.getPaymentMethodType()))
                        {
                            googlePayItems.add(paymentMethod);
                        }
                    }
                }
                // The server list replaces the cached one. When the showtime flag tested below is
                // set, a PaymentMethod helper removes one type of entry before the kept Google Pay
                // entries are appended.
                paymentMethods = paymentMethodResults;
    
                if(checkoutData.getShowtimeInfo().getShowtime().isWalmart())
                {
                    PaymentMethod.removeAmazonPay(paymentMethods);
                }
    
                // Google Pay entries from the previous list go back at the end, so a refresh keeps
                // the entry that setupGooglePay added.
                paymentMethods.addAll(googlePayItems);
    
                checkoutData.setPaymentMethods(paymentMethods);
                // Refresh loads run setup until a plain load has set paymentRetried; after that
                // they only mark payment ready and restore the step. Plain loads run setup once
                // and only store the list afterwards. Example: a plain load at startup runs setup;
                // a refresh after adding a card then skips setup and calls restoreStepState
                // directly.
                if (!isFinishing() && refreshingPayment)
                {
                    if (!paymentRetried)
                    {
                        setupGooglePay();
                    }
                    else
                    {
                        paymentPrepared = true;
                        restoreStepState();
                    }
                }
                else if (!isFinishing())
                {
                    if (!paymentRetried)
                    {
                        setupGooglePay();
                        paymentRetried = true;
                    }
                }
            }
        };
    }
    
    public void loadRewardPrograms(boolean refreshView)
    {
        // Does nothing unless a subclass makes shouldLoadRewardPrograms return true. Both outcomes
        // set rewardsLoaded; on error, the bundle's reward programs stay as they were.
        if(shouldLoadRewardPrograms())
        {
            new ShowtimeLoyaltyRequest(this, checkoutData.getShowtime().getShowtimeId())
            {
                @Override
                public void onSuccess(ShowtimeLoyaltyResult showtimeLoyaltyResult)
                {
                    rewardsLoaded = true;
                    checkoutData.setRewardProgram(showtimeLoyaltyResult.getVendorProgram());
                    checkoutData.setDistributorRewardPrograms(showtimeLoyaltyResult.getDistributorPrograms());
                }
                
                @Override
                public boolean handleError(RequestError requestError)
                {
                    rewardsLoaded = true;
                    return true;
                }
            };
        }
    }
    
    public void requestGooglePay(String totalAmount, String currencyCode)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setAction("GooglePayBTStart").toMap());
        // totalAmount is sent as the final price in currencyCode. The billing address is required
        // so that the success listener can read the billing postal code. The result reaches the
        // listener that setupGooglePay installs.
        GooglePayRequest googlePayRequest = new GooglePayRequest();
        googlePayRequest.setTransactionInfo(
                TransactionInfo.newBuilder()
                        .setTotalPrice(totalAmount)
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setCurrencyCode(currencyCode)
                        .build());
        googlePayRequest.setShippingAddressRequired(false);
        googlePayRequest.setPhoneNumberRequired(false);
        googlePayRequest.setBillingAddressRequired(true);
        googlePayClient.requestPayment(this, googlePayRequest);
    }

    /**
     * onCheckoutRefreshed runs after a Google Pay nonce is stored. The two loaded callbacks follow
     * every outcome of their loads. showReview is called by restoreStepState and by refreshes
     * started with progress.
     */
    public abstract void onCheckoutRefreshed();
    public abstract void onConcessionsLoaded(boolean showProgress);
    public abstract void onMerchandiseLoaded(boolean showProgress);
    public abstract void onOrderRecoveryNeeded(OrderProcessor.OrderRecoveryArea recoveryArea, String errorMessage);
    public abstract void showReview();

    private void setupGooglePay()
    {
        // Makes sure the list holds a Google Pay entry, finishes payment setup, installs the
        // Google Pay listener and starts device-data collection, in that order.
        if(isFinishing())
        {
            return;
        }
        try
        {
            PaymentMethod googlePayItem = PaymentMethod.findGooglePay(paymentMethods);
            if(googlePayItem == null)
            {
                // The session default switches to Google Pay only when the list is empty and the
                // default is SERVER. The new entry is marked default if the session default is
                // Google Pay afterwards. Example: a customer with no stored methods and the SERVER
                // default gets Google Pay as the default entry.
                PaymentMethod.DefaultPaymentType systemDefault = PaymentMethod.DefaultPaymentType.GOOGLEPAY;
                ensureDefaultPaymentType(systemDefault);
                paymentMethods.add(PaymentMethod.createGooglePay(systemDefault == CustomerSession.getInstance().getDefaultPaymentType()));

                // set updated payment method list
                checkoutData.setPaymentMethods(paymentMethods);
            }
            // Setup finishes before the listener is set, so a refresh restores its step even if
            // the lines after this throw.
            finishPaymentSetup();
            
            this.googlePayClient.setListener(new GooglePayListener()
            {
                @Override
                public void onGooglePayFailure(Exception error)
                {
                    // A failure only logs the message and dismisses the dialog if it is showing;
                    // the selections are left unchanged.
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("Braintree").setLabel(error.getMessage()).toMap());
                    if (BaseCheckoutActivity.this.progressDialog.isShowing())
                    {
                        BaseCheckoutActivity.this.progressDialog.dismiss();
                    }
                }
    
                @Override
                public void onGooglePaySuccess(PaymentMethodNonce paymentMethodNonce)
                {
                    if (BaseCheckoutActivity.this.progressDialog.isShowing())
                    {
                        BaseCheckoutActivity.this.progressDialog.dismiss();
                    }
        
                    try
                    {
                        // The cast and the address lookup throw for other nonce types or a missing
                        // address. When present, the billing postal code is kept through
                        // setOrderId.
                        GooglePayCardNonce cardNonce = (GooglePayCardNonce)paymentMethodNonce;
                        String postalCode = cardNonce.getBillingAddress().getPostalCode();
                        checkoutSelections.setOrderId(postalCode);
                    }
                    catch(Exception e)
                    {
                        // the billing postal code is optional
                    }
                    // Unless the order summary says paid in full, the nonce string goes into the
                    // customer id and into a promo code prefixed with GooglePay-. A fully paid
                    // order stores plain GooglePay and no customer id. A missing summary counts as
                    // not paid.
                    if (BaseCheckoutActivity.this.orderSummary == null || !BaseCheckoutActivity.this.orderSummary.isPaidInFull())
                    {
                        BaseCheckoutActivity.this.checkoutSelections.setCustomerId(paymentMethodNonce.getString());
                        BaseCheckoutActivity.this.checkoutSelections.setPromoCode("GooglePay-" + paymentMethodNonce.getString());
                    }
                    else
                    {
                        BaseCheckoutActivity.this.checkoutSelections.setPromoCode("GooglePay");
                        BaseCheckoutActivity.this.checkoutSelections.setCustomerId(null);
                    }
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setAction("GooglePayBTFinish").toMap());
                    if(!isFinishing())
                    {
                        onCheckoutRefreshed();
                    }
                }
            });
            // The collected device data arrives in onDeviceDataCollected, which stores it in the
            // bundle.
            dataCollector.collectDeviceData(this, this::onDeviceDataCollected);
        }
        catch (Exception e)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("BTException").setLabel(e.getMessage()).toMap());
            // paymentPrepared shows whether finishPaymentSetup ran before the exception, so the
            // step is restored at most once.
            if(!paymentPrepared)
            {
                finishPaymentSetup();
            }
        }
    }

    private void finishPaymentSetup()
    {
        paymentPrepared = true;
        // Only refresh loads restore the step; after a plain load, payment is just marked ready.
        if (refreshingPayment)
        {
            restoreStepState();
        }
    }

    private void ensureDefaultPaymentType(PaymentMethod.DefaultPaymentType defaultType)
    {
        if(paymentMethods.size() == 0 && CustomerSession.getInstance().getDefaultPaymentType() == PaymentMethod.DefaultPaymentType.SERVER )
        {
            CustomerSession.getInstance().setDefaultPaymentType(defaultType);
        }
    }

    public void hideProgressIfActive()
    {
        // Unlike hideProgress, this does not check the dialog for null.
        if (!isFinishing())
        {
            progressDialog.dismiss();
        }
    }
    
    public void showDeliveryDetails()
    {
        // Pushes delivery details on top under the fixed name deliveryDetails, with the same slide
        // animations as the other steps.
        DeliveryDetailsFragment deliveryDetailsFragment = new DeliveryDetailsFragment();
        
        FragmentTransaction beginTran = getSupportFragmentManager().beginTransaction();
        beginTran.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
        beginTran.replace(R.id.fragmentContainer, deliveryDetailsFragment);
        beginTran.addToBackStack("deliveryDetails");
        beginTran.commit();
    }
    
    public void showDetailsFragment(String productId, int optionIndex, boolean selectMode, boolean isAddOn, boolean isMerchandise, int stackLevel)
    {
        String fragmentName = isMerchandise ? "merchandiseDetails" : "concessionDetails";
        fragmentName += getSupportFragmentManager().getBackStackEntryCount();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        args.putInt("selectedOptionIndex", optionIndex);
        // selectMode is stored under isEditMode for the details screen, whereas the list and
        // collection screens receive it as isSelectMode.
        args.putBoolean("isEditMode", selectMode);
        args.putBoolean("isAddOn", isAddOn);
        args.putBoolean("isMerchandise", isMerchandise);
        args.putInt("stackLevel", stackLevel);
        ConcessionDetailsFragment conciergeFragment = new ConcessionDetailsFragment();
        conciergeFragment.setArguments(args);
        
        FragmentTransaction beginTran = getSupportFragmentManager().beginTransaction();
        beginTran.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
        beginTran.replace(R.id.fragmentContainer, conciergeFragment);
        beginTran.addToBackStack(fragmentName);
        beginTran.commit();
    }
    
    public void setSelectedProduct(SelectedProduct selectedProduct)
    {
        this.selectedProduct = selectedProduct;
    }
    
    public boolean shouldLoadConcessions()
    {
        return true;
    }
    
    public boolean shouldLoadDeliveryInfo()
    {
        // False without a bundle; otherwise it follows the showtime's concession time flag.
        return checkoutData != null ? checkoutData.getShowtime().isConcessionTimeRequired() : false;
    }
    
    public boolean shouldLoadMerchandise()
    {
        return true;
    }
    
    public boolean canShowPromotions()
    {
        return true;
    }
    
    public boolean shouldLoadRewardPrograms()
    {
        // Off here, so loadRewardPrograms does nothing unless a subclass overrides this.
        return false;
    }

    /**
     * Whether the review offers the stored credit balance and legacy gift card; subclasses may
     * turn it off.
     */
    public boolean isAtomCreditEnabled()
    {
        return true;
    }

    public final void onDeviceDataCollected(String deviceData, Exception e)
    {
        // Stores the collected device data string in the bundle's comments.
        checkoutData.setComments(deviceData);
    }

    public void openRegistration()
    {
        // Passes the negated showtime flag, and request code 100 routes the result to the branch
        // that fills in the customer's contacts and refreshes the checkout.
        CustomerRegisterActivity.launch(this, !checkoutData.getShowtimeInfo().getShowtime().isWalmart(), 100);
        overridePendingTransition(R.anim.animate_up, 0);
    }
}
