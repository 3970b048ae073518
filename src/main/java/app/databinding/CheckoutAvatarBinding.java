/*
 * Binds the checkout avatar layout, a FrameLayout holding an image and an initials label, either
 * from a fresh inflation or from an existing tree.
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

public final class CheckoutAvatarBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView initials;

    private CheckoutAvatarBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage,
            @NonNull TextView initials) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.initials = initials;
    }

    /**
     * Needs a non-null parent when attachToParent is true, since addView is called on it. With
     * false, parent only supplies layout parameters during inflation.
     */
    @NonNull
    public static CheckoutAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.checkout_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Finds avatarImage first and initials second, and throws for the first one it cannot find.
     * The root must be a FrameLayout, or the cast at the return throws ClassCastException.
     */
    @NonNull
    public static CheckoutAvatarBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            id = AppResources.id.avatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = AppResources.id.initials;
            TextView initials = ViewBindings.findChildViewById(rootView, id);
            if (initials == null) {
                break missingId;
            }

            return new CheckoutAvatarBinding((FrameLayout) rootView, avatarImage, initials);
        }
        // Reached only after a failed lookup, so id names the absent child: for example,
        // AppResources.id.initials when only the image was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
