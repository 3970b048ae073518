/*
 * Binds a gift-card row: a ConstraintLayout root with a label, a logo and a SwitchCompat. inflate
 * creates it with the parent's layout params, optionally attaches it and calls bind. bind checks
 * the three children in order and throws a NullPointerException naming the first missing id. Only
 * public fields are exposed, and there is no root getter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.welnovan.androidclient.app.AppResources;

import app.databinding.ViewFinder;

/**
 * Holds the views of the checkout_review_gift_card_item layout so that they need no findViewById() calls.
 */
public final class CheckoutReviewGiftCardItemBinding {
    public final ConstraintLayout rootView;

    public final TextView giftCardLabel;
    public final ImageView giftCardLogo;
    public final SwitchCompat giftCardSwitch;

    private CheckoutReviewGiftCardItemBinding(ConstraintLayout rootView, TextView giftCardLabel,
                                              ImageView giftCardLogo, SwitchCompat giftCardSwitch) {
        this.rootView = rootView;
        this.giftCardLabel = giftCardLabel;
        this.giftCardLogo = giftCardLogo;
        this.giftCardSwitch = giftCardSwitch;
    }

    /**
     * The nesting is shallow, but the rule is the same: id holds the last id tried. A null switch
     * yields a message naming giftCardSwitch, while a null label stops the chain before the logo
     * is looked up.
     */
    public static CheckoutReviewGiftCardItemBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.giftCardLabel;
        TextView giftCardLabel = (TextView) ViewFinder.find(rootView, id);
        if (giftCardLabel != null) {
            id = AppResources.id.giftCardLogo;
            ImageView giftCardLogo = (ImageView) ViewFinder.find(rootView, id);
            if (giftCardLogo != null) {
                id = AppResources.id.giftCardSwitch;
                SwitchCompat giftCardSwitch = (SwitchCompat) ViewFinder.find(rootView, id);
                if (giftCardSwitch != null) {

                    return new CheckoutReviewGiftCardItemBinding((ConstraintLayout) rootView, giftCardLabel,
                            giftCardLogo, giftCardSwitch);
                }
            }
        }
        // getResourceName converts the int id back to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CheckoutReviewGiftCardItemBinding inflate(LayoutInflater inflater,
                                                            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the row root that bind casts to
        // ConstraintLayout.
        View root = inflater.inflate(AppResources.layout.checkout_review_gift_card_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
