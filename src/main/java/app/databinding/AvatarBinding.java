/*
 * Binds an Avatar view that the caller has already built to its image and initials children,
 * without inflating anything.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public final class AvatarBinding {
    @NonNull
    public final Avatar rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView initials;

    private AvatarBinding(@NonNull Avatar rootView, @NonNull ImageView avatarImage, @NonNull TextView initials) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.initials = initials;
    }

    @NonNull
    public Avatar getRoot() {
        return rootView;
    }

    /**
     * Looks up the image first and the initials second, and names the first one it cannot find in
     * the thrown NullPointerException. The root must be an Avatar, or the cast at the return
     * throws ClassCastException. This also applies when another binding passes a nested view here.
     */
    @NonNull
    public static AvatarBinding bind(@NonNull View rootView) {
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

            return new AvatarBinding((Avatar) rootView, avatarImage, initials);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
