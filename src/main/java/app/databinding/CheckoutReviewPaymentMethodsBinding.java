/*
 * Wraps the inflated payment-methods section and exposes its credit balance view, gift card
 * container, legacy gift card view, header text and primary payment method view as typed final
 * fields. inflate builds the view tree and hands it to bind, which looks up each child by resource
 * id and either returns an instance with every field set or throws. Because the constructor is
 * private, bind is the only way to get an instance, so a caller never holds a partly filled
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.checkout.AtomCreditBalanceView;
import org.welnovan.androidclient.app.views.checkout.GiftCardItemView;
import org.welnovan.androidclient.app.views.checkout.PaymentMethodView;

public final class CheckoutReviewPaymentMethodsBinding {

    /**
     * The view that was passed to bind, stored as a ConstraintLayout; bind throws
     * ClassCastException if the layout root is any other type.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AtomCreditBalanceView atomCreditBalance;

    @NonNull
    public final LinearLayout giftCardsContainer;

    @NonNull
    public final GiftCardItemView legacyGiftCardBalance;

    @NonNull
    public final TextView paymentMethodsHeader;

    @NonNull
    public final PaymentMethodView primaryPaymentMethod;

    private CheckoutReviewPaymentMethodsBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull AtomCreditBalanceView atomCreditBalance,
                                                @NonNull LinearLayout giftCardsContainer,
                                                @NonNull GiftCardItemView legacyGiftCardBalance,
                                                @NonNull TextView paymentMethodsHeader,
                                                @NonNull PaymentMethodView primaryPaymentMethod) {
        this.root = rootView;
        this.atomCreditBalance = atomCreditBalance;
        this.giftCardsContainer = giftCardsContainer;
        this.legacyGiftCardBalance = legacyGiftCardBalance;
        this.paymentMethodsHeader = paymentMethodsHeader;
        this.primaryPaymentMethod = primaryPaymentMethod;
    }

    @NonNull
    public static CheckoutReviewPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the root gets layout params built from
        // parent but is not added; attaching is done below instead. With attachToParent true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(AppResources.layout.checkout_review_payment_methods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutReviewPaymentMethodsBinding bind(@NonNull View rootView) {
        // id is overwritten before every lookup, so after a break out of the labelled block it
        // still holds the id that failed. For example, a missing legacyGiftCardBalance leaves id
        // equal to AppResources.id.legacyGiftCardBalance.
        int id;
        missingId: {
            id = AppResources.id.atomCreditBalance;
            // findChildViewById searches only below rootView, never rootView itself, and returns
            // null when nothing matches. Lookups run in a fixed order, and the first absent view
            // skips the rest.
            AtomCreditBalanceView atomCreditBalance = ViewBindings.findChildViewById(rootView, id);
            if (atomCreditBalance == null) {
                break missingId;
            }

            id = AppResources.id.giftCardsContainer;
            LinearLayout giftCardsContainer = ViewBindings.findChildViewById(rootView, id);
            if (giftCardsContainer == null) {
                break missingId;
            }

            id = AppResources.id.legacyGiftCardBalance;
            GiftCardItemView legacyGiftCardBalance = ViewBindings.findChildViewById(rootView, id);
            if (legacyGiftCardBalance == null) {
                break missingId;
            }

            id = AppResources.id.paymentMethodsHeader;
            TextView paymentMethodsHeader = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsHeader == null) {
                break missingId;
            }

            id = AppResources.id.primaryPaymentMethod;
            PaymentMethodView primaryPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (primaryPaymentMethod == null) {
                break missingId;
            }

            return new CheckoutReviewPaymentMethodsBinding((ConstraintLayout) rootView,
                    atomCreditBalance, giftCardsContainer, legacyGiftCardBalance,
                    paymentMethodsHeader, primaryPaymentMethod);
        }
        // Turns the failing id into its resource name, in package:id/entry form, so the exception
        // names the view instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
