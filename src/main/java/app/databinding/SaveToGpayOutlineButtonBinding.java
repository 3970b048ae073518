/*
 * Binds the two required children of the save_to_gpay_outline_button layout, an ImageView and a
 * ProgressBar, under a ConstraintLayout root. inflate creates the view and passes it to bind. bind
 * looks up buttonContent and then loadingSpinner, and throws a NullPointerException naming
 * whichever is absent first. There is no getRoot accessor, so the root is read through the public
 * rootView field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class SaveToGpayOutlineButtonBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView buttonContent;

    @NonNull
    public final ProgressBar loadingSpinner;

    private SaveToGpayOutlineButtonBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView buttonContent, @NonNull ProgressBar loadingSpinner) {
        this.rootView = rootView;
        this.buttonContent = buttonContent;
        this.loadingSpinner = loadingSpinner;
    }

    /**
     * Inflates without attaching, then calls addView when attachToParent is true, so that case
     * needs a non-null parent.
     */
    @NonNull
    public static SaveToGpayOutlineButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.save_to_gpay_outline_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SaveToGpayOutlineButtonBinding bind(@NonNull View rootView) {
        int id;
        // If both children are missing, only buttonContent is reported, because the break happens
        // before id is set to loadingSpinner.
        missingId: {
            id = AppResources.id.buttonContent;
            ImageView buttonContent = ViewBindings.findChildViewById(rootView, id);
            if (buttonContent == null) {
                break missingId;
            }

            id = AppResources.id.loadingSpinner;
            ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new SaveToGpayOutlineButtonBinding((ConstraintLayout) rootView, buttonContent,
                    loadingSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
