/*
 * Collects a star rating, optional tags and an optional comment for venue concessions, then posts
 * them as a review. `start` passes the review item id, event summary and order details, and
 * `onCreate` finishes at once if the id is empty. Otherwise it wires the views and loads tag lists
 * keyed by polarity through `onNetworkDialogDismissed`. Picking a rating reveals the tag, message
 * and footer areas and fills the tag pager from the "bad" or "good" list, whichever of the rating
 * or the tag fetch happens last. A successful post opens the thanks dialog, and its return either
 * launches merchandise checkout or finishes with RESULT_OK.
 */
package org.welnovan.androidclient.app.activities.review;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo;
import org.welnovan.androidclient.app.activities.checkout.MerchandiseCheckoutActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.PageIndicator;
import org.welnovan.androidclient.app.views.review.RatingStars;
import org.welnovan.androidclient.app.views.review.TagGridPager;

import app.reviews.PostReviewRequest;
import reviews.TagsByPolarityRequest;

public class RateConcessionsActivity extends AuthenticatedActivity implements RatingStars.RatingSelectedListener, ViewPager.OnPageChangeListener, TagGridPager.SelectionListener {

  /**
   * Checkout returns under this code, and `onActivityResult` then finishes with RESULT_OK without
   * looking at the result code.
   */
  private static final int MERCHANDISE_CHECKOUT_REQUEST = 1;

  public String reviewItemId;
  /**
   * Starts empty, and emptiness means "not loaded yet" to `onNetworkDialogDismissed` and
   * `onRatingSelected`; `showTagPages` reads the keys "bad" and "good".
   */
  public Map<String, List<String>> tagsByPolarity = new HashMap<>();
  public EventSummary eventSummary;
  public OrderDetails orderDetails;
  public RatingStars ratingStars;
  public EditText messageInput;
  public View messageContainer;
  public View reasonOptionsContainer;
  public TextView tagsTitle;
  public TagGridPager tagGridPager;
  public Footer footer;
  /**
   * The list now shown in the pager, picked from `tagsByPolarity` by the current star rating.
   */
  public List selectedTags;

  /**
   * The context is cast to Activity, so the caller must be one, and it gets the result under
   * `requestCode`. The extra keys must match the ones read in `onCreate`.
   */
  public static void start(Context context, String reviewItemId, EventSummary eventSummary,
                           OrderDetails orderDetails, int requestCode) {
    Intent i = new Intent(context, RateConcessionsActivity.class);
    i.putExtra("concessionsReviewItemId", reviewItemId);
    i.putExtra("eventSummary", eventSummary);
    i.putExtra("orderDetails", orderDetails);
    ((Activity)context).startActivityForResult(i, requestCode);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    reviewItemId = getIntent().getStringExtra("concessionsReviewItemId");
    orderDetails = getIntent().getParcelableExtra("orderDetails");
    eventSummary = getIntent().getParcelableExtra("eventSummary");

    // With no id, the activity finishes before any layout is set, so no views are bound and no
    // tags are requested.
    if(TextUtils.isEmpty(reviewItemId)) {
      finish();
      return;
    }

    setContentView(R.layout.rate_concessions);
    ratingStars = findViewById(R.id.ratingStars);
    ratingStars.setOnRatingSelectedListener(this);
    messageInput = findViewById(R.id.message);
    messageContainer = findViewById(R.id.messageContainer);
    reasonOptionsContainer = findViewById(R.id.reasonOptionsContainer);
    tagsTitle = findViewById(R.id.tagsTitle);
    tagGridPager = findViewById(R.id.tagGridPager);
    tagGridPager.setOnPageChangeListener(this);
    tagGridPager.setOnSelectionListener(this);
    footer = findViewById(R.id.footer);
    footer.setButtonText(getString(R.string.submit));
    footer.setButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitReview();
      }
    });

    // The network-retry hook also does the first tag load.
    onNetworkDialogDismissed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // returned from the review thanks dialog
    if(requestCode == 32767) {
      // Checkout is offered only when both models arrived and the order has a payment instrument
      // id or an external payment provider. An order with neither finishes the activity. The
      // dialog's result code is not checked.
      if(eventSummary != null && orderDetails != null && (orderDetails.getPaymentInstrumentId() != null
        || orderDetails.getExternalPaymentProvider() != null)) {
        CheckoutDataBundle dataBundle = new CheckoutDataBundle();
        dataBundle.setProduction(eventSummary.getProduction());
        dataBundle.setVenue(eventSummary.getVenue());
        dataBundle.setShowtimeInfo(eventSummary.getSimpleShowtime());
        dataBundle.setEventSummary(eventSummary);

        MerchandiseCheckoutActivity.launchCheckout(this, dataBundle, orderDetails, MERCHANDISE_CHECKOUT_REQUEST);
      } else {
        setResult(RESULT_OK);
        finish();
      }
    } else if(requestCode == MERCHANDISE_CHECKOUT_REQUEST) {
      setResult(RESULT_OK);
      finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    PageIndicator indicator = findViewById(R.id.pageIndicator);
    // Shows the position against the pager's page count. `showTagPages` calls this with 0 to reset
    // the indicator after it swaps tags.
    indicator.setPage(position, tagGridPager.getAdapter().getCount());
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public PageInfo getPageInfo() {
    return new PageInfo("ReviewConcessions");
  }

  @Override
  public String getScreenTitle() {
    return getString(R.string.rateConcessionsHeader);
  }

  @Override
  public void onNetworkDialogDismissed() {
    // Skips once tags are held, so a retry refetches only while the map is empty, including after
    // the server returned an empty map.
    if(!tagsByPolarity.isEmpty())
      return;

    new TagsByPolarityRequest(reviewItemId) {
      @Override
      public void onSuccess(Map result) {
        // If a rating was already chosen, which makes the container visible, the pages are shown
        // now. Otherwise `onRatingSelected` shows them later, so either arrival order works.
        tagsByPolarity = result;
        if(!tagsByPolarity.isEmpty()) {
          if(reasonOptionsContainer.getVisibility() == View.VISIBLE) {
            showTagPages();
          }
        }
      }
    };
  }

  @Override
  public void onRatingSelected(int rating) {
    reasonOptionsContainer.setVisibility(View.VISIBLE);
    messageContainer.setVisibility(View.VISIBLE);
    footer.setVisibility(View.VISIBLE);
    // The threshold is 4: ratings 1 to 3 get the negative title and 4 or more the positive one,
    // matching `showTagPages`.
    tagsTitle.setText(rating < 4 ? R.string.rateConcessionsTagsTitleNegative : R.string.rateConcessionsTagsTitlePositive);

    if(!tagsByPolarity.isEmpty()) {
      showTagPages();
    }
  }

  public final void showTagPages() {
    // The float rating is compared with 4.0, so 3 picks "bad" and 4 picks "good".
    selectedTags = ratingStars.getStarRating() < 4.0F ? tagsByPolarity.get("bad") : tagsByPolarity.get("good");
    tagGridPager.setTags(selectedTags, false);
    tagGridPager.setOnPageChangeListener(this);
    tagGridPager.setOnSelectionListener(this);
    // Selections are cleared because they belonged to the previous list; for example, changing the
    // rating from 5 to 2 swaps "good" for "bad".
    tagGridPager.clearSelectedTags();
    onPageSelected(0);
  }

  @Override
  public void onSelectionChanged() {
    AtomAnalytics.getTracker("PageHits_prod").dispatch(
      new AnalyticsEvents.EventHit()
        .setClickLabel("Tag")
        .toMap()
    );
  }

  private void submitReview() {
    // Blocks repeat taps while the post runs. The error and no-network callbacks bring the button
    // back; success moves on to the thanks dialog instead.
    footer.disableNextButton();
    AtomAnalytics.getTracker("PageHits_prod").dispatch(
      new AnalyticsEvents.EventHit()
        .setClickLabel("Submit")
        .toMap()
    );
    PostReviewRequest.ReviewBody body = new PostReviewRequest.ReviewBody();
    body.setItemType("VenueConcession");
    // The cast truncates the float rating, so 4.0 becomes 4.
    body.setStarRating((int)ratingStars.getStarRating());
    body.setTags(tagGridPager.getSelectedTagSet());
    // The comment is trimmed, and text that is only whitespace is left out of the body.
    if(messageInput.getText().toString().trim().length() > 0)
      body.setComment(messageInput.getText().toString().trim());

    new PostReviewRequest(this, reviewItemId, body) {
      @Override
      public void onSuccess(Long result) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            new AnalyticsEvents.PageViewHit()
                .setPageName("ReviewConcessionsComplete").toMap()
        );
        // This request code is the one `onActivityResult` treats as the thanks dialog's return.
        DialogActivity.startReviewThanksDialog(RateConcessionsActivity.this, 32767);
      }

      @Override
      public boolean handleError(BaseRequest.RequestError error) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                        .setCategory("Error")
                        .setAction("CreateReviewConcessions")
                        .setLabel(error.getCode())
                        .setCustomParam("value2", error.getDescription())
                        .toMap()
        );

        footer.showNextButton();
        // A review that already exists (code matched ignoring case) gets its own message and is
        // reported as handled; other codes go to the base handler.
        if("REVIEW_ALREADY_EXIST".equalsIgnoreCase(error.getCode())) {
          DialogActivity.startDialogWithDefaultRequestCode(RateConcessionsActivity.this, "", getString(R.string.reviewVenueAlreadyExistsError));
          return true;
        }

        return super.handleError(error);
      }

      @Override
      public void onNoNetwork(String message) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                        .setCategory("Error")
                        .setAction("CreateReviewConcessions")
                        .setLabel("Failure")
                        .toMap()
        );
        footer.showNextButton();
      }
    };
  }
}
