/*
 * Binds a view tree whose root is a ProfileAvatar to its image and text children, found by id.
 * bind looks up both ids in order and throws a NullPointerException naming the first one it cannot
 * find; ProfileUserInfoBinding reaches this class through that same bind call for its nested
 * avatar view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.common.contacts.ProfileAvatar;

public final class ProfileAvatarBinding {
  @NonNull
  public final ProfileAvatar rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView initials;

  private ProfileAvatarBinding(@NonNull ProfileAvatar rootView, @NonNull ImageView avatarImage,
      @NonNull TextView initials) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.initials = initials;
  }

  @NonNull
  public ProfileAvatar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.initials;
      TextView initials = ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      // The root must be a ProfileAvatar, or the cast throws before any binding is returned.
      return new ProfileAvatarBinding((ProfileAvatar) rootView, avatarImage, initials);
    }
    // If avatarImage is absent, id is still R.id.avatarImage and initials is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
