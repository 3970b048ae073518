/*
 * Holds final references to the views of the customer_create_profile layout, so callers reach them
 * without repeated lookups. inflate builds the view tree, attaches it to a parent if asked, and
 * hands the root to bind. bind looks up every required child in a fixed order and fails on the
 * first one absent, so a binding never exists with a null view field. The avatar and header
 * children are wrapped in their own bindings, built from the found views before the remaining
 * lookups continue.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public final class CustomerCreateProfileBinding {
  /**
   * Same object that was passed to bind, cast to RelativeLayout only after all child lookups
   * succeed.
   */
  public final RelativeLayout rootView;

  /**
   * A nested binding built from the avatar child view, so its inner views are reached through it
   * rather than through fields here.
   */
  public final AvatarBinding avatar;

  public final View dataRateSeparatorLine;

  public final TextView dataRatesText;

  public final RoundedEditText emailIdentity;

  public final TextView errorMessage;

  public final RoundedEditText firstName;

  public final HeaderBinding2 header;

  public final RoundedEditText lastName;

  public final RoundedEditText password;

  public final TextView passwordDescription;

  public final Group passwordFields;

  public final TextView passwordVisibilityToggle;

  public final RoundedEditText phoneIdentity;

  public final TextView requiredFieldLabel;

  public final TextView smsSubTextView;

  public final Button submitButton;

  /**
   * Private, so bind is the only way in, and bind has null-checked every view it looked up before
   * calling this.
   */
  private CustomerCreateProfileBinding(RelativeLayout rootView, AvatarBinding avatar,
      View dataRateSeparatorLine, TextView dataRatesText,
      RoundedEditText emailIdentity, TextView errorMessage,
      RoundedEditText firstName, HeaderBinding2 header,
      RoundedEditText lastName, RoundedEditText password,
      TextView passwordDescription, Group passwordFields,
      TextView passwordVisibilityToggle, RoundedEditText phoneIdentity,
      TextView requiredFieldLabel, TextView smsSubTextView,
      Button submitButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.dataRateSeparatorLine = dataRateSeparatorLine;
    this.dataRatesText = dataRatesText;
    this.emailIdentity = emailIdentity;
    this.errorMessage = errorMessage;
    this.firstName = firstName;
    this.header = header;
    this.lastName = lastName;
    this.password = password;
    this.passwordDescription = passwordDescription;
    this.passwordFields = passwordFields;
    this.passwordVisibilityToggle = passwordVisibilityToggle;
    this.phoneIdentity = phoneIdentity;
    this.requiredFieldLabel = requiredFieldLabel;
    this.smsSubTextView = smsSubTextView;
    this.submitButton = submitButton;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no layout params derived from a parent, and nothing
   * is attached.
   */
  public static CustomerCreateProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomerCreateProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the inflated root itself rather than the parent;
    // attaching is done by hand below. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(AppResources.layout.customer_create_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches each child of rootView and that child's subtree, but
   * not rootView itself. It returns null when rootView is not a ViewGroup, so such a root fails on
   * the first lookup. Each step assigns id before searching, so after a break id holds exactly the
   * missing ID. Example: if firstName is absent, avatar through errorMessage succeed, the break
   * leaves id equal to AppResources.id.firstName, and the message ends with that resource's full
   * name.
   */
  public static CustomerCreateProfileBinding bind(View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = AppResources.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // AvatarBinding.bind runs as soon as the avatar view is found, so any failure inside it
      // surfaces before the later lookups here run.
      AvatarBinding binding_avatar = AvatarBinding.bind(avatar);

      id = AppResources.id.dataRateSeparatorLineView;
      View dataRateSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (dataRateSeparatorLine == null) {
        break missingId;
      }

      id = AppResources.id.dataRatesTextView;
      // A found view of the wrong type throws ClassCastException at this cast rather than the
      // missing-view exception; the same holds for every cast lookup below.
      TextView dataRatesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dataRatesText == null) {
        break missingId;
      }

      id = AppResources.id.emailIdentity;
      RoundedEditText emailIdentity = (RoundedEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailIdentity == null) {
        break missingId;
      }

      id = AppResources.id.errorMessage;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = AppResources.id.firstName;
      RoundedEditText firstName = (RoundedEditText) ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = AppResources.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding2 binding_header = HeaderBinding2.bind(header);

      id = AppResources.id.lastName;
      RoundedEditText lastName = (RoundedEditText) ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = AppResources.id.password;
      RoundedEditText password = (RoundedEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = AppResources.id.passwordDescription;
      TextView passwordDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordDescription == null) {
        break missingId;
      }

      id = AppResources.id.passwordFields;
      Group passwordFields = (Group) ViewBindings.findChildViewById(rootView, id);
      if (passwordFields == null) {
        break missingId;
      }

      id = AppResources.id.passwordVisibilityToggle;
      TextView passwordVisibilityToggle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggle == null) {
        break missingId;
      }

      id = AppResources.id.phoneIdentity;
      RoundedEditText phoneIdentity = (RoundedEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneIdentity == null) {
        break missingId;
      }

      id = AppResources.id.requiredFieldLabel;
      TextView requiredFieldLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldLabel == null) {
        break missingId;
      }

      id = AppResources.id.smsSubTextView;
      TextView smsSubTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smsSubTextView == null) {
        break missingId;
      }

      id = AppResources.id.submitButton;
      Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new CustomerCreateProfileBinding((RelativeLayout) rootView, binding_avatar,
          dataRateSeparatorLine, dataRatesText, emailIdentity, errorMessage, firstName,
          binding_header, lastName, password, passwordDescription, passwordFields,
          passwordVisibilityToggle, phoneIdentity, requiredFieldLabel, smsSubTextView,
          submitButton);
    }
    // getResourceName throws Resources.NotFoundException for an ID it cannot resolve, and that
    // exception would replace the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
