/*
 * Binds the three required child views of the atom_event_category_picker layout to final fields
 * under a ConstraintLayout root. inflate creates the view and hands it to bind. bind either builds
 * the object or throws a NullPointerException naming the first id it could not find. There is no
 * getRoot accessor, so the root is read through the public rootView field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class MelreRixCategoryPickerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout categoryDate;

    @NonNull
    public final Button categoryDateButton;

    @NonNull
    public final RecyclerView categoryOptions;

    private MelreRixCategoryPickerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout categoryDate, @NonNull Button categoryDateButton,
            @NonNull RecyclerView categoryOptions) {
        this.rootView = rootView;
        this.categoryDate = categoryDate;
        this.categoryDateButton = categoryDateButton;
        this.categoryOptions = categoryOptions;
    }

    /**
     * The inflater gets attachToRoot false, so the parent only supplies layout parameters. When
     * attachToParent is true, addView needs a non-null parent.
     */
    @NonNull
    public static MelreRixCategoryPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.atom_event_category_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MelreRixCategoryPickerBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order categoryDate, categoryDateButton, categoryOptions, and id
        // is updated before each one, so the message after a break names the first view missing.
        missingId: {
            id = AppResources.id.categoryDate;
            FrameLayout categoryDate = ViewBindings.findChildViewById(rootView, id);
            if (categoryDate == null) {
                break missingId;
            }

            id = AppResources.id.categoryDateButton;
            Button categoryDateButton = ViewBindings.findChildViewById(rootView, id);
            if (categoryDateButton == null) {
                break missingId;
            }

            id = AppResources.id.categoryOptions;
            RecyclerView categoryOptions = ViewBindings.findChildViewById(rootView, id);
            if (categoryOptions == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root of any other type throws
            // ClassCastException here.
            return new MelreRixCategoryPickerBinding((ConstraintLayout) rootView, categoryDate,
                    categoryDateButton, categoryOptions);
        }
        // This line is reached only when a lookup returned null. The numeric id is turned into its
        // resource name so the exception text identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
