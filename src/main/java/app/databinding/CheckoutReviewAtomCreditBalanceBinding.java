/*
 * Binds a credit-balance row: a ConstraintLayout root with header, message and action text, a logo
 * and a SwitchCompat toggle. inflate builds the row, optionally adds it to the parent and passes
 * it to bind. bind looks the five children up in order and throws on the first one missing. The
 * class exposes only public final fields, with no root getter and no single-argument inflate, so
 * the root is read through rootView.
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
 * Holds the views of the checkout_review_atom_credit_balance layout so that they need no findViewById() calls.
 */
public final class CheckoutReviewAtomCreditBalanceBinding {
    public final ConstraintLayout rootView;

    public final TextView atomCreditAction;
    public final TextView atomCreditHeader;
    public final ImageView atomCreditLogo;
    public final TextView atomCreditMessage;
    /**
     * bind casts the found view to SwitchCompat, so a view of another class under this id causes
     * ClassCastException.
     */
    public final SwitchCompat atomCreditSwitch;

    private CheckoutReviewAtomCreditBalanceBinding(ConstraintLayout rootView, TextView atomCreditAction,
                                                   TextView atomCreditHeader, ImageView atomCreditLogo,
                                                   TextView atomCreditMessage, SwitchCompat atomCreditSwitch) {
        this.rootView = rootView;
        this.atomCreditAction = atomCreditAction;
        this.atomCreditHeader = atomCreditHeader;
        this.atomCreditLogo = atomCreditLogo;
        this.atomCreditMessage = atomCreditMessage;
        this.atomCreditSwitch = atomCreditSwitch;
    }

    /**
     * Five lookups run in field order, and id is overwritten before each, so on failure it
     * identifies the first child that came back null. Example: if action and header are found but
     * the logo is missing, the thrown message names atomCreditLogo, and the message and switch are
     * never looked up.
     */
    public static CheckoutReviewAtomCreditBalanceBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.atomCreditAction;
        TextView atomCreditAction = (TextView) ViewFinder.find(rootView, id);
        if (atomCreditAction != null) {
            id = AppResources.id.atomCreditHeader;
            TextView atomCreditHeader = (TextView) ViewFinder.find(rootView, id);
            if (atomCreditHeader != null) {
                id = AppResources.id.atomCreditLogo;
                ImageView atomCreditLogo = (ImageView) ViewFinder.find(rootView, id);
                if (atomCreditLogo != null) {
                    id = AppResources.id.atomCreditMessage;
                    TextView atomCreditMessage = (TextView) ViewFinder.find(rootView, id);
                    if (atomCreditMessage != null) {
                        id = AppResources.id.atomCreditSwitch;
                        SwitchCompat atomCreditSwitch = (SwitchCompat) ViewFinder.find(rootView, id);
                        if (atomCreditSwitch != null) {
                            // All five children were found, so the binding holds no null fields.
                            return new CheckoutReviewAtomCreditBalanceBinding((ConstraintLayout) rootView,
                                    atomCreditAction, atomCreditHeader, atomCreditLogo, atomCreditMessage,
                                    atomCreditSwitch);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CheckoutReviewAtomCreditBalanceBinding inflate(LayoutInflater inflater,
                                                                 ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the row itself instead of the parent, which bind needs to
        // cast to ConstraintLayout.
        View root = inflater.inflate(AppResources.layout.checkout_review_atom_credit_balance, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }
}
