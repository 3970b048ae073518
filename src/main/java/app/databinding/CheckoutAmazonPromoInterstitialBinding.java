/*
 * Holds typed references to the checkout promo interstitial's close button, call-to-action button,
 * dismiss text, content container and terms text. Both inflate overloads end in bind, which checks
 * the five children in order and throws, naming the first one it cannot find. A binding that is
 * returned therefore has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class CheckoutAmazonPromoInterstitialBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final Button ctaButton;

    @NonNull
    public final TextView dismissButton;

    @NonNull
    public final LinearLayout promoContent;

    @NonNull
    public final TextView promoTerms;

    private CheckoutAmazonPromoInterstitialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
            @NonNull Button ctaButton, @NonNull TextView dismissButton, @NonNull LinearLayout promoContent,
            @NonNull TextView promoTerms) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.ctaButton = ctaButton;
        this.dismissButton = dismissButton;
        this.promoContent = promoContent;
        this.promoTerms = promoTerms;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout parameters from a
     * parent and the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static CheckoutAmazonPromoInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutAmazonPromoInterstitialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater only uses parent for layout parameters; the
        // explicit addView below attaches when requested. With attachToParent true and a null
        // parent, addView throws NullPointerException.
        View root = inflater.inflate(AppResources.layout.checkout_amazon_promo_interstitial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static CheckoutAmazonPromoInterstitialBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run closeButton, ctaButton, dismissButton, promoContent, then promoTerms.
        // Changing this order changes which ID is reported when several are absent.
        missingId:
        {
            id = AppResources.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = AppResources.id.ctaButton;
            Button ctaButton = ViewBindings.findChildViewById(rootView, id);
            if (ctaButton == null) {
                break missingId;
            }

            id = AppResources.id.dismissButton;
            TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = AppResources.id.promoContent;
            LinearLayout promoContent = ViewBindings.findChildViewById(rootView, id);
            if (promoContent == null) {
                break missingId;
            }

            id = AppResources.id.promoTerms;
            TextView promoTerms = ViewBindings.findChildViewById(rootView, id);
            if (promoTerms == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException
            // even after all lookups have succeeded.
            return new CheckoutAmazonPromoInterstitialBinding((ConstraintLayout) rootView, closeButton, ctaButton,
                    dismissButton, promoContent, promoTerms);
        }
        // Example: if closeButton and ctaButton are present but dismissButton is absent, id is
        // AppResources.id.dismissButton here and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
