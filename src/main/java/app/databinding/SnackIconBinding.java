/*
 * Binds the snack icon layout, a FrameLayout with an image and a text, from a fresh inflation or
 * an existing tree. bind either returns both children or throws, naming the absent one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class SnackIconBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView snackImage;

    @NonNull
    public final TextView snackText;

    private SnackIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView snackImage,
            @NonNull TextView snackText) {
        this.rootView = rootView;
        this.snackImage = snackImage;
        this.snackText = snackText;
    }

    /**
     * parent only lends layout parameters to the inflated root. It must be non-null when
     * attachToParent is true, because addView is then called on it.
     */
    @NonNull
    public static SnackIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.snack_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SnackIconBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // snackImage is checked before snackText, so if both are absent only snackImage is named.
        missingId:
        {
            id = AppResources.id.snackImage;
            ImageView snackImage = ViewBindings.findChildViewById(rootView, id);
            if (snackImage == null) {
                break missingId;
            }

            id = AppResources.id.snackText;
            TextView snackText = ViewBindings.findChildViewById(rootView, id);
            if (snackText == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new SnackIconBinding((FrameLayout) rootView, snackImage, snackText);
        }
        // id here is the last one assigned, which is always the ID whose lookup just failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
