/*
 * Holds typed references to the views of the showtimes_filter layout, whose root is a
 * ConstraintLayout. inflate creates the view and passes it to bind. bind finds seven required
 * children by id and stops at the first missing one with a NullPointerException naming it. One
 * child, placementTarget, is not kept as a plain view: it is wrapped in its own
 * FilterTargetBinding. The root is held twice, as rootView and root, with no getRoot accessor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class ShowtimesFilterBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView dateSelector;

    @NonNull
    public final TextView filterSelector;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView locationSelector;

    @NonNull
    public final View placementBackground;

    @NonNull
    public final Guideline placementGuideline;

    /**
     * This field holds a nested binding rather than a view. It is created by
     * FilterTargetBinding.bind on the placementTarget view found in this layout.
     */
    @NonNull
    public final FilterTargetBinding placementTarget;

    /**
     * root is the same object as rootView, because both are set from a single cast in bind.
     */
    @NonNull
    public final ConstraintLayout root;

    private ShowtimesFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dateSelector, @NonNull TextView filterSelector,
            @NonNull Guideline guideline, @NonNull TextView locationSelector,
            @NonNull View placementBackground, @NonNull Guideline placementGuideline,
            @NonNull FilterTargetBinding placementTarget, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.dateSelector = dateSelector;
        this.filterSelector = filterSelector;
        this.guideline = guideline;
        this.locationSelector = locationSelector;
        this.placementBackground = placementBackground;
        this.placementGuideline = placementGuideline;
        this.placementTarget = placementTarget;
        this.root = root;
    }

    /**
     * The inflater gets attachToRoot false, and addView attaches the result afterwards, so
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static ShowtimesFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.showtimes_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowtimesFilterBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so after a break id names the first view not
        // found. Lookups after that view never run.
        missingId: {
            id = AppResources.id.dateSelector;
            TextView dateSelector = ViewBindings.findChildViewById(rootView, id);
            if (dateSelector == null) {
                break missingId;
            }

            id = AppResources.id.filterSelector;
            TextView filterSelector = ViewBindings.findChildViewById(rootView, id);
            if (filterSelector == null) {
                break missingId;
            }

            id = AppResources.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = AppResources.id.locationSelector;
            TextView locationSelector = ViewBindings.findChildViewById(rootView, id);
            if (locationSelector == null) {
                break missingId;
            }

            id = AppResources.id.placementBackground;
            // placementBackground is kept as a plain View, so any view class with this id is
            // accepted.
            View placementBackground = ViewBindings.findChildViewById(rootView, id);
            if (placementBackground == null) {
                break missingId;
            }

            id = AppResources.id.placementGuideline;
            Guideline placementGuideline = ViewBindings.findChildViewById(rootView, id);
            if (placementGuideline == null) {
                break missingId;
            }

            id = AppResources.id.placementTarget;
            View placementTarget = ViewBindings.findChildViewById(rootView, id);
            if (placementTarget == null) {
                break missingId;
            }
            // The nested bind runs only after the null check above, so it always receives a real
            // view. Any exception it throws propagates out of this bind before the outer object is
            // built.
            FilterTargetBinding placementTargetBinding = FilterTargetBinding.bind(placementTarget);

            // The root is cast rather than looked up, so a root of another type throws
            // ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new ShowtimesFilterBinding((ConstraintLayout) rootView, dateSelector,
                    filterSelector, guideline, locationSelector, placementBackground,
                    placementGuideline, placementTargetBinding, root);
        }
        // This line is reached only by a break from one of the seven checks. The id is turned into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
