/*
 * Collects tags and a comment for a production review whose star rating the caller supplies.
 * `onCreate` reads the extras, fills the production header and calls `onNetworkDialogDismissed`.
 * That method requests the production's tags and, when there is an event id, the event details. A
 * merchandise-capable event with an order id then triggers an order-details fetch. When the tags
 * arrive, `onTagsLoaded` builds the tag pager and wires the inputs, and submit stays enabled while
 * a tag is selected or the comment is non-empty. A successful post either opens
 * `RateConcessionsActivity` (when a concessions item id was given) or the thanks dialog. Their
 * returns lead through `onActivityResult` to merchandise checkout or to finishing with RESULT_OK.
 * `eventSummary` and `orderDetails` fill in asynchronously, so checkout is offered only if they
 * arrived in time.
 */
package org.welnovan.androidclient.app.activities.review;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo;
import org.welnovan.androidclient.app.activities.checkout.MerchandiseCheckoutActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.orders.OrderDetails;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.OrderDetailsRequest;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;
import org.welnovan.androidclient.app.views.common.PageIndicator;
import org.welnovan.androidclient.app.views.common.Rating;
import org.welnovan.androidclient.app.views.common.RoundedEditText;
import org.welnovan.androidclient.app.views.review.TagGridPager;

import request.EventDetailRequest;
import app.reviews.PostReviewRequest;
import app.reviews.TagsRequest;

public class ReviewActivity extends AuthenticatedActivity implements ViewPager.OnPageChangeListener, TagGridPager.SelectionListener {

  /**
   * Returning under either this code or the checkout code finishes the activity with RESULT_OK.
   */
  public static final int CONCESSIONS_REQUEST = 1;
  public static final int MERCHANDISE_CHECKOUT_REQUEST = 2;

  public Production production;
  /**
   * Star rating from the caller, 0 if the extra is missing, sent unchanged in `submitReview`.
   */
  public int rating;
  /**
   * When non-empty, a successful post continues to the concessions screen instead of the thanks
   * dialog.
   */
  public String reviewItemId;
  public String eventId;
  public TagGridPager tagGridPager;
  public List tags;
  public RoundedEditText customTagInput;
  public RoundedEditText commentInput;
  /**
   * Filled by the event-detail request and stays null if that request fails or is skipped.
   * `onActivityResult` then skips checkout.
   */
  public EventSummary eventSummary;
  /**
   * Set only by `loadOrderDetailsIfReady`'s request and handed on to the concessions screen.
   */
  public OrderDetails orderDetails;
  /**
   * Set at the end of `onTagsLoaded`; it blocks repeated UI setup and further fetches on retry.
   */
  public boolean tagsLoaded = false;

  /**
   * The context is cast to Activity, so the caller must be one; the extra keys must match those
   * read in `onCreate`.
   */
  public static void start(Context context, Production production, int rating, String reviewItemId,
                           String eventId, int requestCode) {
    Intent i = new Intent(context, ReviewActivity.class);
    i.putExtra("production", production);
    i.putExtra("rating", rating);
    i.putExtra("concessionsReviewItemId", reviewItemId);
    i.putExtra("eventId", eventId);
    ((Activity)context).startActivityForResult(i, requestCode);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    production = (Production)getIntent().getParcelableExtra("production");
    rating = getIntent().getIntExtra("rating", 0);
    reviewItemId = getIntent().getStringExtra("concessionsReviewItemId");
    eventId = getIntent().getStringExtra("eventId");

    setContentView(R.layout.review);
    bindProduction();

    onNetworkDialogDismissed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // returned from the review thanks dialog
    if(requestCode == 32767) {
      // Same rule as the concessions screen: both models present and the order has a payment
      // instrument or an external provider.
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
    } else if(requestCode == CONCESSIONS_REQUEST || requestCode == MERCHANDISE_CHECKOUT_REQUEST){
      setResult(RESULT_OK);
      finish();
    } else  {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    PageIndicator indicator = (PageIndicator)findViewById(R.id.pageIndicator);
    indicator.setPage(position, tagGridPager.getAdapter().getCount());
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public PageInfo getPageInfo() {
    // Analytics page info carries the production's title and id.
    return new PageInfo("ReviewTags", null, null, production.getTitle(), production.getProductionId());
  }

  @Override
  public String getScreenTitle() {
    return getString(R.string.reviewProductionHeader, production.getTitle().toUpperCase());
  }

  @Override
  public void onNetworkDialogDismissed() {
    // Once tags are loaded, a network retry does nothing, event details included.
    if(tagsLoaded)
      return;

    new TagsRequest(this, production.getProductionId()) {
      @Override
      public void onSuccess(List result) {
        onTagsLoaded(result);
      }
    };

    // The event-detail handlers swallow errors and no-network, so a failure just leaves
    // `eventSummary` without merchandise data, and the review flow carries on.
    if(!TextUtils.isEmpty(eventId)) {
      new EventDetailRequest(this, eventId) {
        @Override
        public void onSuccess(EventDetail result) {
          eventSummary = result.getEvent();

          // Every one of these must hold before order details are fetched, since checkout needs
          // the venue, showtime, production and order.
          if(eventSummary != null && eventSummary.isSupportsMerchandise() && eventSummary.getVenue() != null
            && eventSummary.getShowtime() != null && eventSummary.getProduction() != null
            && !TextUtils.isEmpty(eventSummary.getOrderId())) {

            loadOrderDetailsIfReady();
          }
        }

        @Override
        public boolean handleError(BaseRequest.RequestError error) {
          return true;
        }

        @Override
        public void onNoNetwork(String message) {
        }
      };
    }
  }

  @Override
  public UnrecognizedAction getUnrecognizedAction() {
    return UnrecognizedAction.CLOSE;
  }

  public final void onTagsLoaded(List tags) {
    // Guards against a second delivery, for example after a retry, which would otherwise wire the
    // listeners twice.
    if(tagsLoaded)
      return;

    this.tags = tags;

    tagGridPager = findViewById(R.id.tagGridPager);
    tagGridPager.setTags(this.tags, true);
    tagGridPager.setOnPageChangeListener(this);
    tagGridPager.setOnSelectionListener(this);
    // Puts the indicator on the first page of the new tag set.
    onPageSelected(0);

    customTagInput = (RoundedEditText)findViewById(R.id.customTagInput);
    customTagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
          AtomAnalytics.getTracker("PageHits_prod").dispatch(
            new AnalyticsEvents.EventHit()
              .setClickLabel("CustomAdded")
              .setProductionName(production.getTitle())
              .setProductionId(production.getProductionId())
            .toMap()
          );
          addCustomTagFromInput();
        }

        // Returning false leaves the editor's default handling of the action in place.
        return false;
      }
    });

    findViewById(R.id.addCustomTagButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
          new AnalyticsEvents.EventHit()
            .setClickLabel("CustomAdded")
            .setProductionName(production.getTitle())
            .setProductionId(production.getProductionId())
          .toMap()
        );
        addCustomTagFromInput();
      }
    });

    commentInput = (RoundedEditText)findViewById(R.id.comments);
    commentInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks the submit rule on every edit, so clearing the comment can disable the button
        // again.
        updateSubmitButton();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
          AtomAnalytics.getTracker("PageHits_prod").dispatch(
            new AnalyticsEvents.EventHit()
              .setClickLabel("Comment")
              .setProductionName(production.getTitle())
              .setProductionId(production.getProductionId())
            .toMap()
          );
        }

        return false;
      }
    });

    findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitReview();
      }
    });

    // Sets the starting state: no tag selected and an empty comment leave submit disabled.
    updateSubmitButton();

    // Set last so that everything above runs once per activity.
    tagsLoaded = true;
  }

  public final void addCustomTagFromInput() {
    // Empty input adds no tag, but the field is still cleared. Added text is uppercased, so
    // "great" becomes "GREAT".
    if(customTagInput.getText().length() > 0)
      tagGridPager.addTag(customTagInput.getText().toString().toUpperCase());

    customTagInput.setText("");
  }

  public final void loadOrderDetailsIfReady() {
    // The order id was already checked by the caller, and this check repeats it.
    if(!TextUtils.isEmpty(eventSummary.getOrderId())) {
      OrderDetailsRequest request = new OrderDetailsRequest(eventSummary.getOrderId()) {
        @Override
        public void onSuccess(OrderDetails result) {
          orderDetails = result;
        }

        @Override
        public boolean handleError(BaseRequest.RequestError error) {
          return true;
        }

        @Override
        public void onNoNetwork(String message) {
        }
      };
      // This request is attached to the activity and fetched explicitly. Its error handlers ignore
      // failures, leaving `orderDetails` null.
      request.setActivity(this);
      request.fetch();
    }
  }

  public final void bindProduction() {
    // Without a production only the title is hidden and nothing else is bound; the other header
    // views keep their layout defaults.
    findViewById(R.id.productionTitle).setVisibility(production != null ? View.VISIBLE : View.GONE);
    if(production == null)
      return;

    ((TextView)findViewById(R.id.productionTitle)).setText(production.getTitle().toUpperCase());
    GlideManagers.getRequestManager(this).load(production.getCoverImages()).into((ImageView)findViewById(R.id.productionImage));
    Rating ratingView = (Rating)findViewById(R.id.mpaaRating);
    if(!TextUtils.isEmpty(production.getMpaaRating())) {
      ratingView.setVisibility(View.VISIBLE);
      ratingView.setProduction(production);
    } else {
      ratingView.setVisibility(View.GONE);
    }

    TextView runtimeView = (TextView)findViewById(R.id.runtime);
    // Runtime is shown only when positive; for example, 0 hides the view.
    if(production.getRuntime() > 0) {
      runtimeView.setVisibility(View.VISIBLE);
      runtimeView.setText(CountFormatter.formatDuration(production.getRuntime()));
    } else {
      runtimeView.setVisibility(View.GONE);
    }
  }

  public final void updateSubmitButton() {
    // Submit needs at least one selected tag or a non-empty comment. For example, no tags with the
    // comment "ok" enables it. The comment length is taken untrimmed.
    boolean validSelected = tagGridPager.getSelectedTagSet().size() > 0;
    boolean validComment = commentInput.getText().length() > 0;
    boolean enabled = validSelected || validComment;

    findViewById(R.id.submitButton).setEnabled(enabled);
  }

  @Override
  public void onSelectionChanged() {
    AtomAnalytics.getTracker("PageHits_prod").dispatch(
      new AnalyticsEvents.EventHit()
        .setClickLabel("Tag")
        .setProductionName(production.getTitle())
        .setProductionId(production.getProductionId())
      .toMap()
    );
    updateSubmitButton();
  }

  private void submitReview() {
    // Disabled while the post runs and enabled again by the error and no-network callbacks.
    findViewById(R.id.submitButton).setEnabled(false);
    AtomAnalytics.getTracker("PageHits_prod").dispatch(
      new AnalyticsEvents.EventHit()
        .setClickLabel("Submit")
        .setProductionName(production.getTitle())
        .setProductionId(production.getProductionId())
      .toMap()
    );
    PostReviewRequest.ReviewBody body = new PostReviewRequest.ReviewBody();
    body.setItemType("Production");
    // The spoiler flag is sent as false, and the rating is the caller's value.
    body.setSpoiler(false);
    body.setStarRating(rating);
    body.setTags(tagGridPager.getSelectedTagSet());
    // The comment goes untrimmed whenever it has any characters, unlike the concessions screen,
    // which trims.
    if(commentInput.getText().length() > 0)
      body.setComment(commentInput.getText().toString());

    new PostReviewRequest(this, production.getProductionId(), body) {
      @Override
      public void onSuccess(Long result) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
          new AnalyticsEvents.PageViewHit()
            .setPageName("ReviewComplete")
            .setProductionName(production.getTitle())
            .setProductionId(production.getProductionId())
          .toMap()
        );
        // With a concessions item, that screen gets this activity's event summary and order
        // details, which may still be null if their requests had not finished.
        if(!TextUtils.isEmpty(reviewItemId)) {
          RateConcessionsActivity.start(ReviewActivity.this, reviewItemId, eventSummary,
            orderDetails, CONCESSIONS_REQUEST);
        } else {
          DialogActivity.startReviewThanksDialog(ReviewActivity.this, 32767);
        }
      }

      @Override
      public boolean handleError(BaseRequest.RequestError error) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
          new AnalyticsEvents.EventHit()
            .setCategory("Error")
            .setAction("CreateReview")
            .setProductionName(production.getTitle())
            .setProductionId(production.getProductionId())
            .setLabel(error.getCode())
            .setCustomParam("value2", error.getDescription())
          .toMap()
        );

        findViewById(R.id.submitButton).setEnabled(true);
        // A review that already exists (code matched ignoring case) gets its own message and
        // counts as handled; other codes fall to the base handler.
        if("REVIEW_ALREADY_EXIST".equalsIgnoreCase(error.getCode())) {
          DialogActivity.startDialogWithDefaultRequestCode(ReviewActivity.this, "", getString(R.string.reviewProductionAlreadyExistsError));
          return true;
        }

        return super.handleError(error);
      }

      @Override
      public void onNoNetwork(String message) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
          new AnalyticsEvents.EventHit()
            .setCategory("Error")
            .setAction("CreateReview")
            .setProductionName(production.getTitle())
            .setProductionId(production.getProductionId())
            .setLabel("Failure")
          .toMap()
        );
        findViewById(R.id.submitButton).setEnabled(true);
      }
    };
  }
}
