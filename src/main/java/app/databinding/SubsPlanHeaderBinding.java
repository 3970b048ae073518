/*
 * Binds the subscription plan header layout and exposes sixteen fields. These are the root (stored
 * again as rootLayout), two dividers, a guideline, a line-item LinearLayout, a Group, the footer
 * line-item texts and container, the plan texts and a logo. inflate creates the tree and delegates
 * to bind. bind resolves fourteen children by id in a fixed order and then reuses rootView for
 * rootLayout. Any absent child stops the lookups and produces a NullPointerException that names
 * that child's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class SubsPlanHeaderBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Typed as a plain View, so only general View operations such as visibility are available on
     * it; the same holds for lineItemsDivider.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView footerLineItemDescription;

    @NonNull
    public final TextView footerLineItemLabel;

    /**
     * A nested ConstraintLayout found by id. footerLineItemDescription and footerLineItemLabel are
     * found by searching the whole header tree, so bind does not depend on whether they sit inside
     * this container.
     */
    @NonNull
    public final ConstraintLayout footerLineItems;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LinearLayout lineItems;

    @NonNull
    public final View lineItemsDivider;

    /**
     * A ConstraintLayout Group. Setting its visibility applies to every view it references, so a
     * set of views can be shown or hidden with one call.
     */
    @NonNull
    public final Group lineItemsGroup;

    @NonNull
    public final TextView planDescription;

    @NonNull
    public final TextView planPrice;

    @NonNull
    public final TextView planPriceGift;

    @NonNull
    public final TextView planRenewalDate;

    @NonNull
    public final TextView planTerm;

    @NonNull
    public final ImageView programLogo;

    /**
     * Same object as root; bind casts rootView into both.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    private SubsPlanHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
                                  @NonNull TextView footerLineItemDescription,
                                  @NonNull TextView footerLineItemLabel,
                                  @NonNull ConstraintLayout footerLineItems, @NonNull Guideline guideline,
                                  @NonNull LinearLayout lineItems, @NonNull View lineItemsDivider,
                                  @NonNull Group lineItemsGroup, @NonNull TextView planDescription,
                                  @NonNull TextView planPrice, @NonNull TextView planPriceGift,
                                  @NonNull TextView planRenewalDate, @NonNull TextView planTerm,
                                  @NonNull ImageView programLogo,
                                  @NonNull ConstraintLayout rootLayout) {
        this.root = rootView;
        this.divider = divider;
        this.footerLineItemDescription = footerLineItemDescription;
        this.footerLineItemLabel = footerLineItemLabel;
        this.footerLineItems = footerLineItems;
        this.guideline = guideline;
        this.lineItems = lineItems;
        this.lineItemsDivider = lineItemsDivider;
        this.lineItemsGroup = lineItemsGroup;
        this.planDescription = planDescription;
        this.planPrice = planPrice;
        this.planPriceGift = planPriceGift;
        this.planRenewalDate = planRenewalDate;
        this.planTerm = planTerm;
        this.programLogo = programLogo;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static SubsPlanHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params, because attach is always false here. The
        // view is added below when asked, which needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.subs_plan_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubsPlanHeaderBinding bind(@NonNull View rootView) {
        // Every lookup assigns id first, so on the error path id names the view that broke out of
        // the block.
        int id;
        missingId: {
            id = AppResources.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = AppResources.id.footerLineItemDescription;
            TextView footerLineItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (footerLineItemDescription == null) {
                break missingId;
            }

            id = AppResources.id.footerLineItemLabel;
            TextView footerLineItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (footerLineItemLabel == null) {
                break missingId;
            }

            id = AppResources.id.footerLineItems;
            // The generic return is cast on assignment, so a non-ConstraintLayout view with this
            // id throws ClassCastException here instead of giving null.
            ConstraintLayout footerLineItems = ViewBindings.findChildViewById(rootView, id);
            if (footerLineItems == null) {
                break missingId;
            }

            id = AppResources.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = AppResources.id.lineItems;
            LinearLayout lineItems = ViewBindings.findChildViewById(rootView, id);
            if (lineItems == null) {
                break missingId;
            }

            id = AppResources.id.lineItemsDivider;
            View lineItemsDivider = ViewBindings.findChildViewById(rootView, id);
            if (lineItemsDivider == null) {
                break missingId;
            }

            id = AppResources.id.lineItemsGroup;
            // Group extends ConstraintHelper, which is a View, so findChildViewById can find it
            // like any other child.
            Group lineItemsGroup = ViewBindings.findChildViewById(rootView, id);
            if (lineItemsGroup == null) {
                break missingId;
            }

            id = AppResources.id.planDescription;
            TextView planDescription = ViewBindings.findChildViewById(rootView, id);
            if (planDescription == null) {
                break missingId;
            }

            id = AppResources.id.planPrice;
            TextView planPrice = ViewBindings.findChildViewById(rootView, id);
            if (planPrice == null) {
                break missingId;
            }

            id = AppResources.id.planPriceGift;
            TextView planPriceGift = ViewBindings.findChildViewById(rootView, id);
            if (planPriceGift == null) {
                break missingId;
            }

            id = AppResources.id.planRenewalDate;
            TextView planRenewalDate = ViewBindings.findChildViewById(rootView, id);
            if (planRenewalDate == null) {
                break missingId;
            }

            id = AppResources.id.planTerm;
            TextView planTerm = ViewBindings.findChildViewById(rootView, id);
            if (planTerm == null) {
                break missingId;
            }

            id = AppResources.id.programLogo;
            ImageView programLogo = ViewBindings.findChildViewById(rootView, id);
            if (programLogo == null) {
                break missingId;
            }

            // Taken from rootView itself, not looked up, because descendant search would never
            // return the root.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new SubsPlanHeaderBinding((ConstraintLayout) rootView, divider,
                    footerLineItemDescription, footerLineItemLabel, footerLineItems, guideline,
                    lineItems, lineItemsDivider, lineItemsGroup, planDescription, planPrice,
                    planPriceGift, planRenewalDate, planTerm, programLogo, rootLayout);
        }
        // Example: if planPriceGift is absent, the ten lookups before it have passed, id is
        // AppResources.id.planPriceGift, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
