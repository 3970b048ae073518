/*
 * Binds a subscription billing details screen: a RelativeLayout root holding a billing details
 * list, a nested header binding, a payment method selector, a logo, number and forward arrow, a
 * no-transactions message and a cancel-plan link. inflate builds the layout and passes its root to
 * bind, which resolves eight ids in order and builds the binding only when all are found. The
 * header view is wrapped by TrailersHeaderBinding.bind rather than stored directly. A null lookup
 * ends the chain with a NullPointerException that names the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.subscriptions.SubsPaymentMethodSelector;

import app.databinding.ViewFinder;

/**
 * Holds the views of the subs_plan_billing_details layout so that they need no findViewById() calls.
 */
public final class SubsPlanBillingDetailsBinding {
    public final RelativeLayout rootView;

    public final LinearLayout billingDetailsList;
    /**
     * Cast to ImageView here, whereas PaymentMethodSelectorBinding casts the view with the same
     * forwardButton id to TextView; each cast must match its own layout.
     */
    public final ImageView forwardButton;
    /**
     * Nested binding built from the view under the header id, not the view itself.
     */
    public final TrailersHeaderBinding header;
    public final ImageView logo;
    public final TextView noTransactionsMessage;
    public final TextView number;
    public final TextView subsCancelPlanLink;
    /**
     * App-specific custom view, stored directly as found rather than as a nested binding.
     */
    public final SubsPaymentMethodSelector subsPaymentMethod;

    private SubsPlanBillingDetailsBinding(RelativeLayout rootView,
                                          LinearLayout billingDetailsList,
                                          ImageView forwardButton,
                                          TrailersHeaderBinding header,
                                          ImageView logo,
                                          TextView noTransactionsMessage,
                                          TextView number,
                                          TextView subsCancelPlanLink,
                                          SubsPaymentMethodSelector subsPaymentMethod) {
        this.rootView = rootView;
        this.billingDetailsList = billingDetailsList;
        this.forwardButton = forwardButton;
        this.header = header;
        this.logo = logo;
        this.noTransactionsMessage = noTransactionsMessage;
        this.number = number;
        this.subsCancelPlanLink = subsCancelPlanLink;
        this.subsPaymentMethod = subsPaymentMethod;
    }

    /**
     * Named getRootView rather than getRoot; returns the same object as the public rootView field.
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Each id is set just before its lookup, so the error path names whichever view came back null
     * first. If number is missing, for example, the message names it, and subsCancelPlanLink and
     * subsPaymentMethod are never looked up.
     */
    public static SubsPlanBillingDetailsBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.billingDetailsList;
        LinearLayout billingDetailsList = (LinearLayout) ViewFinder.find(rootView, id);
        if (billingDetailsList != null) {
            id = AppResources.id.forwardButton;
            ImageView forwardButton = (ImageView) ViewFinder.find(rootView, id);
            if (forwardButton != null) {
                id = AppResources.id.header;
                // Kept as a plain View because it is passed to TrailersHeaderBinding.bind instead
                // of being cast.
                View header = ViewFinder.find(rootView, id);
                if (header != null) {
                    // The nested header binding is created here, before the logo and later views
                    // are checked.
                    TrailersHeaderBinding headerBinding = TrailersHeaderBinding.bind(header);
                    id = AppResources.id.logo;
                    ImageView logo = (ImageView) ViewFinder.find(rootView, id);
                    if (logo != null) {
                        id = AppResources.id.noTransactionsMessage;
                        TextView noTransactionsMessage = (TextView) ViewFinder.find(rootView, id);
                        if (noTransactionsMessage != null) {
                            id = AppResources.id.number;
                            TextView number = (TextView) ViewFinder.find(rootView, id);
                            if (number != null) {
                                id = AppResources.id.subsCancelPlanLink;
                                TextView subsCancelPlanLink = (TextView) ViewFinder.find(rootView, id);
                                if (subsCancelPlanLink != null) {
                                    id = AppResources.id.subsPaymentMethod;
                                    SubsPaymentMethodSelector subsPaymentMethod =
                                            (SubsPaymentMethodSelector) ViewFinder.find(rootView, id);
                                    if (subsPaymentMethod != null) {

                                        // Reached only after all eight lookups succeed; the root
                                        // must be a RelativeLayout or the cast throws
                                        // ClassCastException.
                                        return new SubsPlanBillingDetailsBinding((RelativeLayout) rootView,
                                                billingDetailsList, forwardButton, headerBinding, logo,
                                                noTransactionsMessage, number, subsCancelPlanLink, subsPaymentMethod);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SubsPlanBillingDetailsBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    public static SubsPlanBillingDetailsBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root itself, which bind then
        // casts.
        View root = inflater.inflate(AppResources.layout.subs_plan_billing_details, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
