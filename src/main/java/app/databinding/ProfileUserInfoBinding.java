/*
 * Binds a layout whose root is a ConstraintLayout to a nested avatar binding, six text views and
 * the root itself, stored again as container. The three-argument inflate inflates the layout
 * without attaching it, optionally adds it to the parent, and passes the root to bind. bind finds
 * the avatar view first and turns it into a ProfileAvatarBinding, then looks up the six text views
 * in order. The first id it cannot find ends the lookups with a NullPointerException that names
 * it.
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

import org.welnovan.androidclient.app.R;

public final class ProfileUserInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the ProfileAvatarBinding built from the child with id avatar, so that child must itself
   * be a ProfileAvatar with both of its own required views.
   */
  @NonNull
  public final ProfileAvatarBinding avatar;

  @NonNull
  public final TextView editInfoButton;

  @NonNull
  public final TextView infoEmail;

  @NonNull
  public final TextView infoEmailPending;

  @NonNull
  public final TextView infoName;

  @NonNull
  public final TextView infoPhone;

  @NonNull
  public final TextView infoPhonePending;

  /**
   * Same object as rootView, because both come from one cast of the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  private ProfileUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileAvatarBinding avatar, @NonNull TextView editInfoButton,
      @NonNull TextView infoEmail, @NonNull TextView infoEmailPending,
      @NonNull TextView infoName, @NonNull TextView infoPhone,
      @NonNull TextView infoPhonePending, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.editInfoButton = editInfoButton;
    this.infoEmail = infoEmail;
    this.infoEmailPending = infoEmailPending;
    this.infoName = infoName;
    this.infoPhone = infoPhone;
    this.infoPhonePending = infoPhonePending;
    this.container = container;
  }

  @NonNull
  public static ProfileUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent, if given, only provides the root's layout
    // params, and a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.profile_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // The avatar is bound before any text view is looked up, so if ProfileAvatarBinding.bind
      // throws for its own missing child, none of the lookups after it run.
      ProfileAvatarBinding binding_avatar = ProfileAvatarBinding.bind(avatar);

      id = R.id.editInfoButton;
      TextView editInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (editInfoButton == null) {
        break missingId;
      }

      id = R.id.infoEmail;
      TextView infoEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoEmail == null) {
        break missingId;
      }

      id = R.id.infoEmailPending;
      TextView infoEmailPending = ViewBindings.findChildViewById(rootView, id);
      if (infoEmailPending == null) {
        break missingId;
      }

      id = R.id.infoName;
      TextView infoName = ViewBindings.findChildViewById(rootView, id);
      if (infoName == null) {
        break missingId;
      }

      id = R.id.infoPhone;
      TextView infoPhone = ViewBindings.findChildViewById(rootView, id);
      if (infoPhone == null) {
        break missingId;
      }

      id = R.id.infoPhonePending;
      TextView infoPhonePending = ViewBindings.findChildViewById(rootView, id);
      if (infoPhonePending == null) {
        break missingId;
      }

      // Taken from the root, not looked up by id, so it needs no null check; a root that is not a
      // ConstraintLayout throws a ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ProfileUserInfoBinding((ConstraintLayout) rootView, binding_avatar,
          editInfoButton, infoEmail, infoEmailPending, infoName, infoPhone, infoPhonePending,
          container);
    }
    // Example: if infoName is present but infoPhone is not, id equals R.id.infoPhone, and the
    // message ends with a name of the form package:id/infoPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
