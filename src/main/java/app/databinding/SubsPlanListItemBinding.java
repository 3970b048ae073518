/*
 * Binds one subscription plan entry layout and exposes a benefits LinearLayout and five text
 * views: action, name, price, short description and term. inflate builds the tree, attaches it if
 * asked, and passes it to bind. bind resolves the six children in order and throws on the first
 * one missing, so a returned instance always has every field set.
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

public final class SubsPlanListItemBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * bind only checks that this container exists; any children it holds are not bound here.
     */
    @NonNull
    public final LinearLayout planBenefits;

    @NonNull
    public final TextView planContainerAction;

    @NonNull
    public final TextView planName;

    @NonNull
    public final TextView planPrice;

    @NonNull
    public final TextView planShortDescription;

    @NonNull
    public final TextView planTerm;

    private SubsPlanListItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout planBenefits,
                                    @NonNull TextView planContainerAction, @NonNull TextView planName,
                                    @NonNull TextView planPrice,
                                    @NonNull TextView planShortDescription,
                                    @NonNull TextView planTerm) {
        this.root = rootView;
        this.planBenefits = planBenefits;
        this.planContainerAction = planContainerAction;
        this.planName = planName;
        this.planPrice = planPrice;
        this.planShortDescription = planShortDescription;
        this.planTerm = planTerm;
    }

    @NonNull
    public static SubsPlanListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument lets LayoutInflater build fitting layout params even though attach
        // is false. The view is added by hand below, so a null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(AppResources.layout.subs_plan_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubsPlanListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup records its id first so that the error path knows which view was
            // missing.
            id = AppResources.id.planBenefits;
            LinearLayout planBenefits = ViewBindings.findChildViewById(rootView, id);
            if (planBenefits == null) {
                break missingId;
            }

            id = AppResources.id.planContainerAction;
            TextView planContainerAction = ViewBindings.findChildViewById(rootView, id);
            if (planContainerAction == null) {
                break missingId;
            }

            id = AppResources.id.planName;
            TextView planName = ViewBindings.findChildViewById(rootView, id);
            if (planName == null) {
                break missingId;
            }

            id = AppResources.id.planPrice;
            TextView planPrice = ViewBindings.findChildViewById(rootView, id);
            if (planPrice == null) {
                break missingId;
            }

            id = AppResources.id.planShortDescription;
            TextView planShortDescription = ViewBindings.findChildViewById(rootView, id);
            if (planShortDescription == null) {
                break missingId;
            }

            id = AppResources.id.planTerm;
            TextView planTerm = ViewBindings.findChildViewById(rootView, id);
            if (planTerm == null) {
                break missingId;
            }

            // Reaching this line means all six lookups returned non-null. rootView itself is only
            // cast, so a root that is not a ConstraintLayout throws ClassCastException.
            return new SubsPlanListItemBinding((ConstraintLayout) rootView, planBenefits,
                    planContainerAction, planName, planPrice, planShortDescription, planTerm);
        }
        // Example: if planBenefits and planContainerAction were found but planName is missing, id
        // holds AppResources.id.planName, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
