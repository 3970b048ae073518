/*
 * Binds the child views of a custom PaymentMethodSelector view: a forward button text, a logo, a
 * number text and a LinearLayout container for the logo. Only bind is provided, so the caller
 * passes an already inflated view whose root is itself a PaymentMethodSelector. bind checks four
 * ids in order and throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.checkout.PaymentMethodSelector;

import app.databinding.ViewFinder;

/**
 * Holds the views of a {@link PaymentMethodSelector} so that they need no findViewById() calls.
 */
public final class PaymentMethodSelectorBinding {
    public final PaymentMethodSelector rootView;

    /**
     * Bound as a TextView here, while SubsPlanBillingDetailsBinding casts the view with the same
     * forwardButton id to ImageView; each cast has to match the view in its own layout.
     */
    public final TextView forwardButton;
    public final ImageView logo;
    public final TextView number;
    public final LinearLayout paymentMethodLogoContainer;
    /**
     * Refers to the same object as rootView, since bind fills both from the root.
     */
    public final PaymentMethodSelector selector;

    private PaymentMethodSelectorBinding(PaymentMethodSelector rootView, TextView forwardButton, ImageView logo,
                                         TextView number, LinearLayout paymentMethodLogoContainer,
                                         PaymentMethodSelector selector) {
        this.rootView = rootView;
        this.forwardButton = forwardButton;
        this.logo = logo;
        this.number = number;
        this.paymentMethodLogoContainer = paymentMethodLogoContainer;
        this.selector = selector;
    }

    /**
     * id is reassigned before every lookup so the error path can name the first child that
     * returned null. For example, a missing number view stops the chain before
     * paymentMethodLogoContainer is looked up.
     */
    public static PaymentMethodSelectorBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.forwardButton;
        TextView forwardButton = (TextView) ViewFinder.find(rootView, id);
        if (forwardButton != null) {
            id = AppResources.id.logo;
            ImageView logo = (ImageView) ViewFinder.find(rootView, id);
            if (logo != null) {
                id = AppResources.id.number;
                TextView number = (TextView) ViewFinder.find(rootView, id);
                if (number != null) {
                    id = AppResources.id.paymentMethodLogoContainer;
                    LinearLayout paymentMethodLogoContainer = (LinearLayout) ViewFinder.find(rootView, id);
                    if (paymentMethodLogoContainer != null) {

                        // The root serves as its own selector: it is cast rather than looked up,
                        // so no null check applies, but a root of another class throws
                        // ClassCastException here.
                        PaymentMethodSelector selector = (PaymentMethodSelector) rootView;
                        return new PaymentMethodSelectorBinding((PaymentMethodSelector) rootView, forwardButton,
                                logo, number, paymentMethodLogoContainer, selector);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public PaymentMethodSelector getRoot() {
        return rootView;
    }
}
