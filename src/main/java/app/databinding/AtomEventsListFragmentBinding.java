/*
 * Holds typed references to the views of the atom_events_list_fragment layout, whose root is a
 * CoordinatorLayout. There are two ways to get an instance: inflate builds the layout and passes
 * the new view to bind, or a caller passes an existing view straight to bind. bind runs eighteen
 * child lookups in a fixed order. It creates the object through the private constructor only when
 * every lookup succeeds. Otherwise it throws a NullPointerException that names the first id it
 * could not find.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AtomCollapsingToolbarLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.melrerix.CategoryPickerView;

/**
 * Instances come only from bind through the private constructor, so every public field below is
 * non-null once an object exists, and none of the final fields is ever reassigned.
 */
public final class AtomEventsListFragmentBinding {
    /**
     * This is the view handed to bind, cast to CoordinatorLayout. getRoot returns it, and the
     * other eighteen views were found beneath it.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout melreRixAppbarLayout;

    @NonNull
    public final AtomCollapsingToolbarLayout melreRixCollapsingToolbar;

    @NonNull
    public final ImageView melreRixDateDownIcon;

    @NonNull
    public final TextView melreRixDateHeader;

    @NonNull
    public final ConstraintLayout melreRixDatePicker;

    @NonNull
    public final LinearLayout melreRixHeader;

    @NonNull
    public final ImageView melreRixLayoutToggle;

    @NonNull
    public final RecyclerView melreRixList;

    @NonNull
    public final TextView melreRixLocation;

    @NonNull
    public final TextView melreRixLocationHeader;

    @NonNull
    public final ConstraintLayout melreRixLocationPicker;

    @NonNull
    public final LinearLayout melreRixLocationToolbarHeader;

    @NonNull
    public final LinearLayout melreRixLocationToolbarPicker;

    @NonNull
    public final ImageView melreRixToolbarBackground;

    @NonNull
    public final CategoryPickerView categoryPicker;

    @NonNull
    public final ImageView downIcon;

    @NonNull
    public final ImageView downIconToolbar;

    @NonNull
    public final Toolbar header;

    /**
     * The constructor only stores its arguments, because all null checks and casts happen in bind
     * first. The argument order here must match the call at the end of bind, since several
     * parameters share a type and a swap would still compile.
     */
    private AtomEventsListFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout melreRixAppbarLayout,
            @NonNull AtomCollapsingToolbarLayout melreRixCollapsingToolbar,
            @NonNull ImageView melreRixDateDownIcon, @NonNull TextView melreRixDateHeader,
            @NonNull ConstraintLayout melreRixDatePicker, @NonNull LinearLayout melreRixHeader,
            @NonNull ImageView melreRixLayoutToggle, @NonNull RecyclerView melreRixList,
            @NonNull TextView melreRixLocation, @NonNull TextView melreRixLocationHeader,
            @NonNull ConstraintLayout melreRixLocationPicker,
            @NonNull LinearLayout melreRixLocationToolbarHeader,
            @NonNull LinearLayout melreRixLocationToolbarPicker,
            @NonNull ImageView melreRixToolbarBackground, @NonNull CategoryPickerView categoryPicker,
            @NonNull ImageView downIcon, @NonNull ImageView downIconToolbar,
            @NonNull Toolbar header) {
        this.rootView = rootView;
        this.melreRixAppbarLayout = melreRixAppbarLayout;
        this.melreRixCollapsingToolbar = melreRixCollapsingToolbar;
        this.melreRixDateDownIcon = melreRixDateDownIcon;
        this.melreRixDateHeader = melreRixDateHeader;
        this.melreRixDatePicker = melreRixDatePicker;
        this.melreRixHeader = melreRixHeader;
        this.melreRixLayoutToggle = melreRixLayoutToggle;
        this.melreRixList = melreRixList;
        this.melreRixLocation = melreRixLocation;
        this.melreRixLocationHeader = melreRixLocationHeader;
        this.melreRixLocationPicker = melreRixLocationPicker;
        this.melreRixLocationToolbarHeader = melreRixLocationToolbarHeader;
        this.melreRixLocationToolbarPicker = melreRixLocationToolbarPicker;
        this.melreRixToolbarBackground = melreRixToolbarBackground;
        this.categoryPicker = categoryPicker;
        this.downIcon = downIcon;
        this.downIconToolbar = downIconToolbar;
        this.header = header;
    }

    /**
     * Returns the same object as the public rootView field, typed as CoordinatorLayout.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater always gets attachToRoot false, so a given parent only supplies layout
     * parameters for the new root. Attaching is then done by addView when attachToParent is true,
     * so that case needs a non-null parent. The result always goes through bind, so a layout
     * missing any required id fails right here.
     */
    @NonNull
    public static AtomEventsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.atom_events_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first absent view. The labeled block missingId lets each failed check jump past
     * the constructor call straight to the error path, with id still holding the id that failed.
     */
    @NonNull
    public static AtomEventsListFragmentBinding bind(@NonNull View rootView) {
        // id is declared outside the block so the error path after it can read the last id tried.
        int id;
        missingId: {
            // Assigning id before each lookup is what makes the error message name the right view.
            // A lookup that skipped this step would report the id of the previous view instead.
            id = AppResources.id.melreRixAppbarLayout;
            AppBarLayout melreRixAppbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (melreRixAppbarLayout == null) {
                break missingId;
            }

            id = AppResources.id.melreRixCollapsingToolbar;
            AtomCollapsingToolbarLayout melreRixCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (melreRixCollapsingToolbar == null) {
                break missingId;
            }

            id = AppResources.id.melreRixDateDownIcon;
            ImageView melreRixDateDownIcon = ViewBindings.findChildViewById(rootView, id);
            if (melreRixDateDownIcon == null) {
                break missingId;
            }

            id = AppResources.id.melreRixDateHeader;
            TextView melreRixDateHeader = ViewBindings.findChildViewById(rootView, id);
            if (melreRixDateHeader == null) {
                break missingId;
            }

            id = AppResources.id.melreRixDatePicker;
            ConstraintLayout melreRixDatePicker = ViewBindings.findChildViewById(rootView, id);
            if (melreRixDatePicker == null) {
                break missingId;
            }

            id = AppResources.id.melreRixHeader;
            LinearLayout melreRixHeader = ViewBindings.findChildViewById(rootView, id);
            if (melreRixHeader == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLayoutToggle;
            ImageView melreRixLayoutToggle = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLayoutToggle == null) {
                break missingId;
            }

            // For example, if the layout lacks melreRixList, the seven lookups above succeed and
            // id is set to AppResources.id.melreRixList. This lookup then returns null, and the
            // break leaves the ten lookups after it unrun.
            id = AppResources.id.melreRixList;
            RecyclerView melreRixList = ViewBindings.findChildViewById(rootView, id);
            if (melreRixList == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLocation;
            TextView melreRixLocation = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLocation == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLocationHeader;
            TextView melreRixLocationHeader = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLocationHeader == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLocationPicker;
            ConstraintLayout melreRixLocationPicker = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLocationPicker == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLocationToolbarHeader;
            LinearLayout melreRixLocationToolbarHeader = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLocationToolbarHeader == null) {
                break missingId;
            }

            id = AppResources.id.melreRixLocationToolbarPicker;
            LinearLayout melreRixLocationToolbarPicker = ViewBindings.findChildViewById(rootView, id);
            if (melreRixLocationToolbarPicker == null) {
                break missingId;
            }

            id = AppResources.id.melreRixToolbarBackground;
            ImageView melreRixToolbarBackground = ViewBindings.findChildViewById(rootView, id);
            if (melreRixToolbarBackground == null) {
                break missingId;
            }

            id = AppResources.id.categoryPicker;
            CategoryPickerView categoryPicker = ViewBindings.findChildViewById(rootView, id);
            if (categoryPicker == null) {
                break missingId;
            }

            id = AppResources.id.downIcon;
            ImageView downIcon = ViewBindings.findChildViewById(rootView, id);
            if (downIcon == null) {
                break missingId;
            }

            id = AppResources.id.downIconToolbar;
            ImageView downIconToolbar = ViewBindings.findChildViewById(rootView, id);
            if (downIconToolbar == null) {
                break missingId;
            }

            // header is the last required view, so reaching the constructor call below means all
            // eighteen lookups returned non-null views.
            id = AppResources.id.header;
            Toolbar header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // rootView itself is cast rather than looked up. A root that is not a
            // CoordinatorLayout therefore fails here with ClassCastException, not with the
            // missing-view message.
            return new AtomEventsListFragmentBinding((CoordinatorLayout) rootView,
                    melreRixAppbarLayout, melreRixCollapsingToolbar, melreRixDateDownIcon,
                    melreRixDateHeader, melreRixDatePicker, melreRixHeader,
                    melreRixLayoutToggle, melreRixList, melreRixLocation,
                    melreRixLocationHeader, melreRixLocationPicker,
                    melreRixLocationToolbarHeader, melreRixLocationToolbarPicker,
                    melreRixToolbarBackground, categoryPicker, downIcon, downIconToolbar, header);
        }
        // This line is reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so the message shows which view was absent rather than a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // When several views are absent, only the first one in lookup order is named, so fixing it
        // may expose the next one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
