/*
 * Wraps the event_snacks layout. inflate builds the view tree from the layout resource and hands
 * it to bind, which finds each required child by resource id and stores it in a final field, so
 * callers reach views without repeated lookups. All lookups share one labeled block and one local
 * id. The first null result breaks out with the failing id still held, and the code after the
 * block turns that id into a resource name and throws. The root must itself be a ConstraintLayout,
 * since bind casts it for both the root field and rootLayout, so those two fields hold the same
 * object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.event.EventSnackListView;
import org.welnovan.androidclient.app.views.event.SnacksStripe;

/**
 * Every field is final and set once by the private constructor, so each one points at a view
 * inside the single tree that bind received.
 */
public final class EventSnacksBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; this is the view to attach or return
   * when the whole layout is needed.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView addConcessionsHeader;

  @NonNull
  public final FrameLayout concessionUpsellFrame;

  /**
   * A ConstraintLayout Group, a helper that draws nothing and applies its visibility to the views
   * it references, so changing it shows or hides that set of views together.
   */
  @NonNull
  public final Group deliveryInfo;

  @NonNull
  public final TextView deliveryTime;

  @NonNull
  public final TextView deliveryType;

  @NonNull
  public final TextView emptySnacksLabel;

  @NonNull
  public final Button prepareOrderButton;

  @NonNull
  public final LinearLayout recommendationsContainer;

  @NonNull
  public final LinearLayout recommendationsHeaderLayout;

  @NonNull
  public final Button seeAllSnacksBtn;

  @NonNull
  public final EventSnackListView snackList;

  @NonNull
  public final SnacksStripe snackStripe;

  @NonNull
  public final LinearLayout snacksContainer;

  @NonNull
  public final TextView snacksCountLabel;

  @NonNull
  public final TextView snacksDescriptionLabel;

  /**
   * Same object as root: bind fills it by casting rootView rather than by an id lookup, so no id
   * is checked for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout vendorInfo;

  @NonNull
  public final TextView vendorOrderNumbers;

  @NonNull
  public final Button viewAllSnacksBtn;

  /**
   * Private, so instances come only from bind, which has already null-checked every child it
   * passes.
   */
  private EventSnacksBinding(@NonNull ConstraintLayout root,
      @NonNull TextView addConcessionsHeader, @NonNull FrameLayout concessionUpsellFrame,
      @NonNull Group deliveryInfo, @NonNull TextView deliveryTime, @NonNull TextView deliveryType,
      @NonNull TextView emptySnacksLabel, @NonNull Button prepareOrderButton,
      @NonNull LinearLayout recommendationsContainer,
      @NonNull LinearLayout recommendationsHeaderLayout, @NonNull Button seeAllSnacksBtn,
      @NonNull EventSnackListView snackList, @NonNull SnacksStripe snackStripe,
      @NonNull LinearLayout snacksContainer, @NonNull TextView snacksCountLabel,
      @NonNull TextView snacksDescriptionLabel, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout vendorInfo, @NonNull TextView vendorOrderNumbers,
      @NonNull Button viewAllSnacksBtn) {
    this.root = root;
    this.addConcessionsHeader = addConcessionsHeader;
    this.concessionUpsellFrame = concessionUpsellFrame;
    this.deliveryInfo = deliveryInfo;
    this.deliveryTime = deliveryTime;
    this.deliveryType = deliveryType;
    this.emptySnacksLabel = emptySnacksLabel;
    this.prepareOrderButton = prepareOrderButton;
    this.recommendationsContainer = recommendationsContainer;
    this.recommendationsHeaderLayout = recommendationsHeaderLayout;
    this.seeAllSnacksBtn = seeAllSnacksBtn;
    this.snackList = snackList;
    this.snackStripe = snackStripe;
    this.snacksContainer = snacksContainer;
    this.snacksCountLabel = snacksCountLabel;
    this.snacksDescriptionLabel = snacksDescriptionLabel;
    this.rootLayout = rootLayout;
    this.vendorInfo = vendorInfo;
    this.vendorOrderNumbers = vendorOrderNumbers;
    this.viewAllSnacksBtn = viewAllSnacksBtn;
  }

  /**
   * The inflater gets parent with attach set to false, so parent can supply layout parameters to
   * the new root without adding it. When attachToParent is true, parent must be non-null because
   * addView is then called on it.
   */
  @NonNull
  public static EventSnacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.event_snacks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only within root, so whether root was attached first does not change the
    // result.
    return bind(root);
  }

  /**
   * Returns a binding only when all eighteen child lookups succeed; the root itself is cast, not
   * looked up.
   */
  @NonNull
  public static EventSnacksBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the exception below.
    int id;
    // A break out of this labeled block skips the return, so control reaches the exception code
    // with id still set to the lookup that returned null. For example, if addConcessionsHeader is
    // found but concession_upsell_frame is not, the second check breaks with id equal to
    // AppResources.id.concession_upsell_frame.
    missingId: {
      id = AppResources.id.addConcessionsHeader;
      // findChildViewById searches the views under rootView and returns null when none has the id.
      // The assignment casts the result, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      TextView addConcessionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (addConcessionsHeader == null) {
        break missingId;
      }

      id = AppResources.id.concession_upsell_frame;
      FrameLayout concessionUpsellFrame = ViewBindings.findChildViewById(rootView, id);
      if (concessionUpsellFrame == null) {
        break missingId;
      }

      id = AppResources.id.deliveryInfo;
      Group deliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfo == null) {
        break missingId;
      }

      id = AppResources.id.deliveryTime;
      TextView deliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTime == null) {
        break missingId;
      }

      id = AppResources.id.deliveryType;
      TextView deliveryType = ViewBindings.findChildViewById(rootView, id);
      if (deliveryType == null) {
        break missingId;
      }

      id = AppResources.id.emptySnacksLabel;
      TextView emptySnacksLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptySnacksLabel == null) {
        break missingId;
      }

      id = AppResources.id.prepareOrderButton;
      Button prepareOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (prepareOrderButton == null) {
        break missingId;
      }

      id = AppResources.id.recommendationsContainer;
      LinearLayout recommendationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsContainer == null) {
        break missingId;
      }

      id = AppResources.id.recommendationsHeaderLayout;
      LinearLayout recommendationsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsHeaderLayout == null) {
        break missingId;
      }

      id = AppResources.id.seeAllSnacksBtn;
      Button seeAllSnacksBtn = ViewBindings.findChildViewById(rootView, id);
      if (seeAllSnacksBtn == null) {
        break missingId;
      }

      id = AppResources.id.snackList;
      EventSnackListView snackList = ViewBindings.findChildViewById(rootView, id);
      if (snackList == null) {
        break missingId;
      }

      id = AppResources.id.snackStripe;
      SnacksStripe snackStripe = ViewBindings.findChildViewById(rootView, id);
      if (snackStripe == null) {
        break missingId;
      }

      id = AppResources.id.snacksContainer;
      LinearLayout snacksContainer = ViewBindings.findChildViewById(rootView, id);
      if (snacksContainer == null) {
        break missingId;
      }

      id = AppResources.id.snacksCountLabel;
      TextView snacksCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (snacksCountLabel == null) {
        break missingId;
      }

      id = AppResources.id.snacksDescriptionLabel;
      TextView snacksDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (snacksDescriptionLabel == null) {
        break missingId;
      }

      // This cast sits after fifteen lookups and before the last three, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.id.vendorInfo;
      ConstraintLayout vendorInfo = ViewBindings.findChildViewById(rootView, id);
      if (vendorInfo == null) {
        break missingId;
      }

      id = AppResources.id.vendorOrderNumbers;
      TextView vendorOrderNumbers = ViewBindings.findChildViewById(rootView, id);
      if (vendorOrderNumbers == null) {
        break missingId;
      }

      id = AppResources.id.viewAllSnacksBtn;
      Button viewAllSnacksBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSnacksBtn == null) {
        break missingId;
      }

      // root and rootLayout both receive the same rootView object, cast twice.
      return new EventSnacksBinding((ConstraintLayout) rootView, addConcessionsHeader,
          concessionUpsellFrame, deliveryInfo, deliveryTime, deliveryType, emptySnacksLabel,
          prepareOrderButton, recommendationsContainer, recommendationsHeaderLayout,
          seeAllSnacksBtn, snackList, snackStripe, snacksContainer, snacksCountLabel,
          snacksDescriptionLabel, rootLayout, vendorInfo, vendorOrderNumbers, viewAllSnacksBtn);
    }
    // getResourceName turns the numeric id into its full package:id/entry name. In the example
    // above, the message would end in id/concession_upsell_frame.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown, not returned, so a caller gets either a fully populated binding or
    // none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
