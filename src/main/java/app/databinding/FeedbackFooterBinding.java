/*
 * Binds the children of an existing FeedbackFooter view. bind takes the root, finds five required
 * children by resource id, and stores them with the root in final fields. One labeled block exits
 * at the first missing child and keeps its id, so the code after the block can name it in a
 * NullPointerException. The root must itself be a FeedbackFooter, since it is cast to that type
 * for both rootView and footer.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.feedback.FeedbackFooter;

public final class FeedbackFooterBinding {
  @NonNull
  public final FeedbackFooter rootView;

  @NonNull
  public final TextView feedbackMessage;

  @NonNull
  public final LinearLayout feedbackContainer;

  /**
   * The same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FeedbackFooter footer;

  @NonNull
  public final Button happyButton;

  @NonNull
  public final Button reviewAtomButton;

  @NonNull
  public final Button unhappyButton;

  private FeedbackFooterBinding(@NonNull FeedbackFooter rootView,
      @NonNull TextView feedbackMessage, @NonNull LinearLayout feedbackContainer,
      @NonNull FeedbackFooter footer, @NonNull Button happyButton,
      @NonNull Button reviewAtomButton, @NonNull Button unhappyButton) {
    this.rootView = rootView;
    this.feedbackMessage = feedbackMessage;
    this.feedbackContainer = feedbackContainer;
    this.footer = footer;
    this.happyButton = happyButton;
    this.reviewAtomButton = reviewAtomButton;
    this.unhappyButton = unhappyButton;
  }

  @NonNull
  public static FeedbackFooterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the exception below.
    int id;
    missingId: {
      // The resource id is spelled feedBackMessage, unlike the feedbackMessage field, so search
      // the layout for that spelling.
      id = AppResources.id.feedBackMessage;
      TextView feedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackMessage == null) {
        break missingId;
      }

      id = AppResources.id.feedbackContainer;
      LinearLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      // This cast runs after two lookups, so a root that is not a FeedbackFooter throws
      // ClassCastException here, before the button lookups.
      FeedbackFooter footer = (FeedbackFooter) rootView;

      id = AppResources.id.happyButton;
      Button happyButton = ViewBindings.findChildViewById(rootView, id);
      if (happyButton == null) {
        break missingId;
      }

      id = AppResources.id.reviewAtomButton;
      Button reviewAtomButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewAtomButton == null) {
        break missingId;
      }

      id = AppResources.id.unhappyButton;
      Button unhappyButton = ViewBindings.findChildViewById(rootView, id);
      if (unhappyButton == null) {
        break missingId;
      }

      return new FeedbackFooterBinding((FeedbackFooter) rootView, feedbackMessage,
          feedbackContainer, footer, happyButton, reviewAtomButton, unhappyButton);
    }
    // id still holds the value from the failed lookup, for example AppResources.id.happyButton if
    // only that button is absent. getResourceName gives its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
