/*
 * Holds typed references to the views of the atom_events_map_fragment layout, whose root is a
 * ConstraintLayout. inflate creates the view and passes it to bind. bind finds seven required
 * children by id, stops at the first missing one and then throws a NullPointerException naming it.
 * The root is held twice, as rootView for getRoot and as root, and both are set from the same
 * cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.melrerix.CategoryPickerView;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is
 * non-null once bind returns.
 */
public final class AtomEventsMapFragmentBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView melreRixCurrentLocationButton;

    @NonNull
    public final ImageView melreRixLayoutToggle;

    @NonNull
    public final RecyclerView melreRixList;

    @NonNull
    public final FrameLayout atomEventsMap;

    @NonNull
    public final TextView atomEventsSearchHereButton;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final CategoryPickerView categoryPicker;

    /**
     * root is the same object as rootView, because bind fills both from one cast of the view it
     * was given. Reading either field gives the same view.
     */
    @NonNull
    public final ConstraintLayout root;

    private AtomEventsMapFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView melreRixCurrentLocationButton,
            @NonNull ImageView melreRixLayoutToggle, @NonNull RecyclerView melreRixList,
            @NonNull FrameLayout atomEventsMap, @NonNull TextView atomEventsSearchHereButton,
            @NonNull LinearLayout bottomPanel, @NonNull CategoryPickerView categoryPicker,
            @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.melreRixCurrentLocationButton = melreRixCurrentLocationButton;
        this.melreRixLayoutToggle = melreRixLayoutToggle;
        this.melreRixList = melreRixList;
        this.atomEventsMap = atomEventsMap;
        this.atomEventsSearchHereButton = atomEventsSearchHereButton;
        this.bottomPanel = bottomPanel;
        this.categoryPicker = categoryPicker;
        this.root = root;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets attachToRoot false, so the parent only sets layout parameters. Attaching
     * happens afterwards through addView, so passing attachToParent true needs a non-null parent.
     */
    @NonNull
    public static AtomEventsMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.atom_events_map_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtomEventsMapFragmentBinding bind(@NonNull View rootView) {
        // Each lookup below sets id first, so after a break id names the view that was not found.
        // For example, with no bottomPanel, id holds AppResources.id.bottomPanel and
        // categoryPicker is never searched.
        int id;
        missingId: {
            id = AppResources.id.melreRixCurrentLocationButton;
            ImageView melreRixCurrentLocationButton = ViewBindings.findChildViewById(rootView, id);
            if (melreRixCurrentLocationButton == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLayoutToggle;
            ImageView melreRixLayoutToggle = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLayoutToggle == null) {
                break missingId;
            }

            id = AppResources.id.melreRixList;
            RecyclerView melreRixList = ViewBindings.findChildViewById(rootView, id);
            if (melreRixList == null) {
                break missingId;
            }

            id = AppResources.id.atomEventsMap;
            FrameLayout atomEventsMap = ViewBindings.findChildViewById(rootView, id);
            if (atomEventsMap == null) {
                break missingId;
            }

            id = AppResources.id.atomEventsSearchHereButton;
            TextView atomEventsSearchHereButton = ViewBindings.findChildViewById(rootView, id);
            if (atomEventsSearchHereButton == null) {
                break missingId;
            }

            id = AppResources.id.bottomPanel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = AppResources.id.categoryPicker;
            CategoryPickerView categoryPicker = ViewBindings.findChildViewById(rootView, id);
            if (categoryPicker == null) {
                break missingId;
            }

            // The root is not looked up by id; it is the view passed in. A root of another type
            // fails this cast with ClassCastException before the constructor runs.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new AtomEventsMapFragmentBinding((ConstraintLayout) rootView,
                    melreRixCurrentLocationButton, melreRixLayoutToggle, melreRixList,
                    atomEventsMap, atomEventsSearchHereButton, bottomPanel, categoryPicker, root);
        }
        // This line is reached only by a break. The id left from the failed lookup is turned into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
