/*
 * Wraps an inflated checkout fees layout: a RelativeLayout root holding a title, a description,
 * two LinearLayout fee containers and a total label/value pair. The inflate overloads build the
 * view tree and hand it to bind. bind looks up each child by its AppResources id in a fixed order
 * and builds the binding only once every lookup returns non-null. The first lookup that returns
 * null ends the chain, and its id becomes a resource name in the thrown NullPointerException.
 * Callers then reach each view through the public final fields or getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;

import app.databinding.ViewFinder;

/**
 * Holds the views of the checkout_fees_info layout so that they need no findViewById() calls.
 */
public final class CheckoutFeesInfoBinding {
    /**
     * Same object that was passed to bind, cast to RelativeLayout; a root of any other type makes
     * bind throw ClassCastException.
     */
    public final RelativeLayout rootView;

    public final TextView description;
    public final LinearLayout feesContainer;
    public final LinearLayout feesDetailsContainer;
    public final TextView title;
    public final TextView totalLabel;
    public final TextView totalValue;

    private CheckoutFeesInfoBinding(RelativeLayout rootView, TextView description,
                                    LinearLayout feesContainer, LinearLayout feesDetailsContainer, TextView title,
                                    TextView totalLabel, TextView totalValue) {
        this.rootView = rootView;
        this.description = description;
        this.feesContainer = feesContainer;
        this.feesDetailsContainer = feesDetailsContainer;
        this.title = title;
        this.totalLabel = totalLabel;
        this.totalValue = totalValue;
    }

    /**
     * Each id is stored in id just before its lookup, so on failure the variable holds exactly
     * that id. For example, if description is found but feesContainer is not, the chain falls
     * through with feesContainer's id and the message names it. No later view is looked up after a
     * failure.
     */
    public static CheckoutFeesInfoBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.description;
        TextView description = (TextView) ViewFinder.find(rootView, id);
        if (description != null) {
            id = AppResources.id.feesContainer;
            LinearLayout feesContainer = (LinearLayout) ViewFinder.find(rootView, id);
            if (feesContainer != null) {
                id = AppResources.id.feesDetailsContainer;
                LinearLayout feesDetailsContainer = (LinearLayout) ViewFinder.find(rootView, id);
                if (feesDetailsContainer != null) {
                    id = AppResources.id.title;
                    TextView title = (TextView) ViewFinder.find(rootView, id);
                    if (title != null) {
                        // The fields are totalLabel and totalValue, but their ids end in TextView,
                        // so search for totalLabelTextView and totalValueTextView when matching
                        // them to the layout.
                        id = AppResources.id.totalLabelTextView;
                        TextView totalLabel = (TextView) ViewFinder.find(rootView, id);
                        if (totalLabel != null) {
                            id = AppResources.id.totalValueTextView;
                            TextView totalValue = (TextView) ViewFinder.find(rootView, id);
                            if (totalValue != null) {
                                return new CheckoutFeesInfoBinding((RelativeLayout) rootView, description,
                                        feesContainer, feesDetailsContainer, title, totalLabel,
                                        totalValue);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CheckoutFeesInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, the returned root is detached and gets no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    public static CheckoutFeesInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent. When a parent is given it still supplies layout params, and attaching
        // is done separately below.
        View root = inflater.inflate(AppResources.layout.checkout_fees_info, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
