/*
 * Binds the friend selector row layout: an action text, a contact name and a contact avatar. The
 * avatar is itself bound through AvatarBinding, so its image and initials are checked too. inflate
 * builds the tree, and bind assembles the binding or throws, naming a view it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class SocialFriendSelectorBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView action;

    @NonNull
    public final AvatarBinding contactAvatar;

    @NonNull
    public final TextView contactName;

    private SocialFriendSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
            @NonNull AvatarBinding contactAvatar, @NonNull TextView contactName) {
        this.rootView = rootView;
        this.action = action;
        this.contactAvatar = contactAvatar;
        this.contactName = contactName;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     * Otherwise parent only shapes the root's layout parameters.
     */
    @NonNull
    public static SocialFriendSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.social_friend_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SocialFriendSelectorBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            id = AppResources.id.action;
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = AppResources.id.contactAvatar;
            // Found as a plain View first, so its absence is reported under this layout's
            // contactAvatar ID before AvatarBinding.bind runs.
            View contactAvatarRoot = ViewBindings.findChildViewById(rootView, id);
            if (contactAvatarRoot == null) {
                break missingId;
            }
            // AvatarBinding.bind casts this view to Avatar and throws its own NullPointerException
            // if avatarImage or initials is absent. That exception passes out of here naming the
            // inner ID, not contactAvatar.
            AvatarBinding contactAvatar = AvatarBinding.bind(contactAvatarRoot);

            id = AppResources.id.contactName;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            return new SocialFriendSelectorBinding((ConstraintLayout) rootView, action, contactAvatar, contactName);
        }
        // Example: if action is absent, id is still AppResources.id.action, and neither
        // contactAvatar nor contactName is looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
