/*
 * Shows the signed-in customer's saved payment methods and reloads them when needed.
 * onAuthenticatedStart starts a load only when no list is held; onNetworkDialogDismissed shows the
 * spinner, clears the rows and creates a PaymentMethodsRequest whose success stores the list,
 * switches a Chase Pay default to the server default, then calls loadPaymentMethods. That method
 * appends one Google Pay entry, guarded by googlePayAdded, and renderPaymentMethods builds one row
 * per method and marks the default. onStop cancels a pending request and drops the list if it was
 * still running; an OK result from the add or edit screen clears the Google Pay flag and reloads.
 */
package org.welnovan.androidclient.app.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.Configuration;
import com.braintreepayments.api.GooglePayClient;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;

import wallet.requests.BraintreeTokenProvider;
import wallet.requests.PaymentMethodsRequest;

import java.util.List;

public class ManagePaymentMethodsActivity extends AuthenticatedActivity
{
    public View contentContainer;
    public View loadingSpinner;
    public LinearLayout paymentMethodContainer;
    public BraintreeClient braintreeClient;

    public PaymentMethodsRequest paymentMethodsRequest;
    public List<PaymentMethod> paymentMethods;

    /**
     * Set once the Google Pay entry has been appended to paymentMethods, so repeated
     * loadPaymentMethods calls on the same list do not add it twice; onActivityResult clears it
     * before a reload.
     */
    public boolean googlePayAdded = false;
    public GooglePayClient googlePayClient;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, ManagePaymentMethodsActivity.class);

        context.startActivity(intent);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("SettingsCCs");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.paymentMethodsHeader);
    }

    @Override
    public void onNetworkDialogDismissed()
    {
        // Returns early while a request is still running, so a second call does not replace the
        // pending request.
        BaseRequest request = this.paymentMethodsRequest;
        if (request != null && request.isInProgress())
        {
            return;
        }

        // show loading spinner until we resolve the request
        loadingSpinner.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        paymentMethodContainer.removeAllViews();

        // The request is kept in a field so onStop can cancel it and later calls can check whether
        // it is still running.
        this.paymentMethodsRequest = new PaymentMethodsRequest(this)
        {
            @Override
            public void onSuccess(List<PaymentMethod> paymentMethods)
            {
                setPaymentMethods(ManagePaymentMethodsActivity.this, paymentMethods);

                // fall back to the server default when Chase Pay was selected
                if(CustomerSession.getInstance().getDefaultPaymentType() == PaymentMethod.DefaultPaymentType.CHASEPAY)
                {
                    CustomerSession.getInstance().setDefaultPaymentType(PaymentMethod.DefaultPaymentType.SERVER);
                }

                // Runs after the default-type adjustment so rendering compares against the updated
                // session default.
                refreshPaymentMethods(ManagePaymentMethodsActivity.this);
            }
        };
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // A pending load is cancelled when the screen stops. The next start reloads if no list
        // is stored, so a list whose reload was cancelled is dropped here.
        BaseRequest request = this.paymentMethodsRequest;
        if (request != null)
        {
            if (request.isInProgress())
            {
                this.paymentMethods = null;
            }
            request.cancel();
        }
    }

    @Override
    public UnrecognizedAction getUnrecognizedAction()
    {
        return UnrecognizedAction.AUTHENTICATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.wallet_manage_payment_methods);
        contentContainer = findViewById(AppResources.id.contentContainer);
        loadingSpinner = findViewById(AppResources.id.loadingSpinner);
        paymentMethodContainer = findViewById(AppResources.id.paymentMethodContainer);
        // The add button is wired to onAddCardClicked through a method reference.
        findViewById(AppResources.id.addPaymentMethodButton).setOnClickListener(this::onAddCardClicked);

        // create braintree client
        braintreeClient = new BraintreeClient(this, new BraintreeTokenProvider(this));
        // The Google Pay client is built on the same Braintree client.
        googlePayClient = new GooglePayClient(this, braintreeClient);
    }

    /**
     * Dispatches an error hit labelled with the exception message only when an error is given; the
     * configuration argument is not used.
     */
    public static void reportBraintreeError(Configuration configuration, Exception error)
    {
        if(error != null)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("Braintree").setLabel(error.getMessage()).toMap());
        }
    }

    @Override
    public void onAuthenticatedStart()
    {
        if (this.paymentMethods == null)
        {
            onNetworkDialogDismissed();
        }
    }

    public final void loadPaymentMethods()
    {
        // Skips all work once the activity is finishing, so no views are touched after it closes.
        if(isFinishing())
        {
            return;
        }

        try
        {
            // The callback only reports errors; the code below goes on to render without waiting
            // for the configuration.
            braintreeClient.getConfiguration((config, error) ->
            {
                reportBraintreeError(config, error);
            });

            if(!googlePayAdded)
            {
                googlePayAdded = true;
                // The Google Pay entry is marked default only when the session's default payment
                // type is GOOGLEPAY.
                boolean isGooglePayDefault = PaymentMethod.DefaultPaymentType.GOOGLEPAY == CustomerSession.getInstance().getDefaultPaymentType();
                // Needs paymentMethods to be non-null and to support add; if add throws, the catch
                // below still renders the list without the entry.
                paymentMethods.add(PaymentMethod.createGooglePay(isGooglePayDefault));
            }

            // render list
            renderPaymentMethods();
        }
        catch (Exception e)
        {
            // failed to initialize braintree for some reason, go ahead and render list anyway
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("BTException").setLabel(e.getMessage()).toMap());
            // The list is rendered even when the Braintree calls fail, so the screen never stays
            // on the spinner.
            renderPaymentMethods();
        }
    }

    /**
     * Static helpers let the anonymous request subclass set the list and trigger the load on the
     * outer activity.
     */
    public static void setPaymentMethods(ManagePaymentMethodsActivity activity, List<PaymentMethod> paymentMethods)
    {
        activity.paymentMethods = paymentMethods;
    }

    public static void refreshPaymentMethods(ManagePaymentMethodsActivity activity)
    {
        activity.loadPaymentMethods();
    }

    public final void renderPaymentMethods()
    {
        loadingSpinner.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        // Hide header if needed
        findViewById(AppResources.id.paymentMethodHeaderContainer).setVisibility(paymentMethods.size() > 0 ? View.VISIBLE : View.GONE);

        LinearLayout paymentMethodContainer = findViewById(AppResources.id.paymentMethodContainer);

        // clear payment methods
        paymentMethodContainer.removeAllViews();

        for (PaymentMethod paymentMethod : paymentMethods)
        {
            // create a payment method row
            getLayoutInflater().inflate(AppResources.layout.wallet_payment_method, paymentMethodContainer, true);
            // inflate with attachToRoot true returns the container rather than the row, so the new
            // row is fetched as the container's last child.
            RelativeLayout paymentMethodView = (RelativeLayout) paymentMethodContainer.getChildAt(paymentMethodContainer.getChildCount() - 1);

            // setup the logo
            ImageView logo = paymentMethodView.findViewById(AppResources.id.logo);
            // The card type is preferred for the logo lookup; the payment method type is used only
            // when no card type is set.
            String paymentType = paymentMethod.getCardType() != null ? paymentMethod.getCardType() : paymentMethod.getPaymentMethodType();
            int resourceId = ImageHelper.getPaymentLogo(paymentType);
            // A positive id means a bundled logo exists; otherwise the logo is loaded from the
            // method's image URL, scaled to the icon dimensions.
            if (resourceId > 0)
            {
                logo.setImageDrawable(ContextCompat.getDrawable(this, resourceId));
            }
            else
            {
                // setup the logo image
                int height = getResources().getDimensionPixelSize(AppResources.dimen.iconSize);
                int width = getResources().getDimensionPixelSize(AppResources.dimen.paymentMethodIconWidth);
                GlideManagers.getRequestManager(this)
                        .load(paymentMethod.getImageUrl())
                        .override(width, height)
                        .fitCenter()
                        .into(logo);
            }

            // Setup the payment method details
            boolean isDefault = false;
            // Switching on a String throws NullPointerException if the payment method type is
            // null.
            switch (paymentMethod.getPaymentMethodType())
            {
                case "CreditCard":
                    // last four
                    TextView lastFour = paymentMethodView.findViewById(AppResources.id.number);
                    lastFour.setText(getResources().getString(AppResources.string.paymentMethodEndingIn, paymentMethod.getLastFour()));
                    // A card counts as default only when the server flagged it and the session
                    // default is SERVER; the same rule applies to every branch except GooglePay.
                    if (paymentMethod.isUseAsDefault() && PaymentMethod.DefaultPaymentType.SERVER == CustomerSession.getInstance().getDefaultPaymentType())
                    {
                        isDefault = true;
                    }
                    // set content description to credit card type
                    logo.setContentDescription(paymentMethod.getCardType());
                    break;

                case "Venmo":
                    // venmo username
                    TextView venmoUsername = paymentMethodView.findViewById(AppResources.id.number);
                    venmoUsername.setText(paymentMethod.getVenmoUsername());
                    if (paymentMethod.isUseAsDefault() && PaymentMethod.DefaultPaymentType.SERVER == CustomerSession.getInstance().getDefaultPaymentType())
                    {
                        isDefault = true;
                    }
                    // set content description to paypal/venmo
                    logo.setContentDescription(paymentMethod.getPaymentMethodType());
                    break;

                // Google Pay is default only when flagged and the session default is GOOGLEPAY;
                // this branch sets no content description on the logo.
                case "GooglePay":
                    // google pay email
                    TextView googleEmail = paymentMethodView.findViewById(AppResources.id.number);
                    googleEmail.setText(paymentMethod.getEmail());
                    if (paymentMethod.isUseAsDefault() && PaymentMethod.DefaultPaymentType.GOOGLEPAY == CustomerSession.getInstance().getDefaultPaymentType())
                    {
                        isDefault = true;
                    }
                    break;

                // PayPal and AmazonPay share one branch that shows the account email.
                case "PayPal":
                case "AmazonPay":
                    // paypal email
                    TextView paypalEmail = paymentMethodView.findViewById(AppResources.id.number);
                    paypalEmail.setText(paymentMethod.getEmail());
                    if (paymentMethod.isUseAsDefault() && PaymentMethod.DefaultPaymentType.SERVER == CustomerSession.getInstance().getDefaultPaymentType())
                    {
                        isDefault = true;
                    }
                    // set content description to paypal/venmo
                    logo.setContentDescription(paymentMethod.getPaymentMethodType());
                    break;

                // Any other type hides the detail text.
                default:
                    // no details
                    paymentMethodView.findViewById(AppResources.id.number).setVisibility(View.GONE);
                    if (paymentMethod.isUseAsDefault() && PaymentMethod.DefaultPaymentType.SERVER == CustomerSession.getInstance().getDefaultPaymentType())
                    {
                        isDefault = true;
                    }
                    break;
            }
            // The computed flag is written back to the model. For example, a card the server
            // flagged as default while the session default is GOOGLEPAY ends with useAsDefault
            // false, and the edit screen receives it that way.
            paymentMethod.setUseAsDefault(isDefault);

            // Display the "Default" label if needed
            if (isDefault)
            {
                View isDefaultView = paymentMethodView.findViewById(AppResources.id.isDefaultIcon);
                isDefaultView.setVisibility(View.VISIBLE);
                isDefaultView.setContentDescription(getString(AppResources.string.ada_payment_method_primary));
            }

            // Each row opens the edit screen for the method it shows.
            paymentMethodView.setOnClickListener((v) -> onEditPaymentMethodClicked(paymentMethod, v));
        }
    }

    /**
     * Request codes let onActivityResult tell results from the add and edit screens apart from all
     * others.
     */
    public static final int ADD_PAYMENT_METHOD_REQUEST = 1;
    public static final int EDIT_PAYMENT_METHOD_REQUEST = 2;

    /**
     * Logs an AddCard page hit before launching the add screen.
     */
    private void onAddCardClicked(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setPageName("AddCard").toMap());
        // launch add payment method activity
        AddPaymentMethodActivity.start(this, ADD_PAYMENT_METHOD_REQUEST);
    }

    /**
     * Logs an EditCard page hit labelled with the method type, then opens the edit screen for a
     * result.
     */
    public final void onEditPaymentMethodClicked(PaymentMethod paymentMethod, View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setPageName("EditCard").setLabel(paymentMethod.getPaymentMethodType()).toMap());
        // launch edit payment method
        EditPaymentMethodActivity.startForResult(this, paymentMethod, EDIT_PAYMENT_METHOD_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes go to the superclass; add or edit results that are not RESULT_OK
        // change nothing.
        if(requestCode != ADD_PAYMENT_METHOD_REQUEST && requestCode != EDIT_PAYMENT_METHOD_REQUEST)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else if(resultCode == RESULT_OK)
        {
            // reload the list
            googlePayAdded = false;
            // Reloads through onNetworkDialogDismissed, which returns early if a request is still
            // running.
            onNetworkDialogDismissed();
        }
    }
}
