/*
 * Turns a notification payload into the intents to start when the user opens it, and accepts the
 * payload either as a raw string map or as an AtomNotification. Both methods switch on the action
 * string, pick a target activity, copy the matching identifiers into extras, and return null when
 * no action matches. A SignUp action for a signed-in user can add a second intent carrying a
 * dialog message. The two methods share no state and may be called in any order. Their mappings
 * differ in places: the ViewMovieNews target, the ViewGateway case, the presentedFromDeepLink and
 * notificationId extras, and how playTrailer is typed. A change to one mapping needs a matching
 * check in the other.
 */
package org.welnovan.androidclient.app.models.notifications;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.welnovan.androidclient.app.activities.browse.AtomInsiderActivity;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity;
import org.welnovan.androidclient.app.activities.browse.TrailersActivity;
import org.welnovan.androidclient.app.activities.common.DeepLinkActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.activities.customer.CustomerRegisterActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.activities.gateway.HubActivity;
import org.welnovan.androidclient.app.activities.messaging.EventMessageBoardActivity;
import org.welnovan.androidclient.app.activities.messaging.PollMessageBoardActivity;
import org.welnovan.androidclient.app.activities.notifications.LandingPageActivity;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.activities.profile.MyProfileActivity;
import org.welnovan.androidclient.app.activities.referral.MyShareAndEarnActivity;
import org.welnovan.androidclient.app.activities.review.RateActivity;
import org.welnovan.androidclient.app.activities.review.RateConcessionsActivity;
import org.welnovan.androidclient.app.activities.rewardprograms.ManageRewardProgramsActivity;
import org.welnovan.androidclient.app.activities.settings.AtomCreditBalanceActivity;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity;
import org.welnovan.androidclient.app.activities.wallet.ManagePaymentMethodsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/**
 * Holds only static builders and no fields, so it needs no instance.
 */
public class NotificationIntents
{
  /**
   * Builds from a plain key/value map in which every value is a string. It returns null when the
   * map is null, has no "action" key, or names an action no case handles. A key missing from the
   * map puts a null extra on the intent rather than failing, because HashMap.get returns null.
   */
  public static Intent[] buildIntentsFromMap(Context context, HashMap<String, String> notification)
  {
    // Stays null until the end, where it is sized from whether a secondary intent was built.
    Intent[] intents = null;
    Intent intent = null, secondaryIntent = null;
    if(notification != null && notification.containsKey("action"))
    {
      switch(notification.get("action"))
      {
        case "ViewPollInvitation":
        // Both action names fall through to the same poll screen, keyed only by pollId.
        case "ViewPoll":
        {
          intent = new Intent(context, PollDetailsActivity.class);
          intent.putExtra("pollId", notification.get("pollId"));
          break;
        }
        case "ViewEvent":
        {
          intent = new Intent(context, EventDetailsActivity.class);
          intent.putExtra("eventId", notification.get("eventId"));
          // The raw string value is passed through unparsed, so the extra is a String here, not a
          // boolean.
          intent.putExtra("showProductPopup", notification.get("showProductPopup"));
          break;
        }
        case "ViewOrder":
        // Unlike ViewEvent, these two actions pass only eventId and no popup flag.
        case "ViewEventInvitation":
        {
          intent = new Intent(context, EventDetailsActivity.class);
          intent.putExtra("eventId", notification.get("eventId"));
          break;
        }
        case "ViewEventBoard":
        {
          intent = new Intent(context, EventMessageBoardActivity.class);
          // The event message board is addressed by the event's id, stored under the generic
          // "threadId" key.
          intent.putExtra("threadId", notification.get("eventId"));
          break;
        }
        case "ViewPollBoard":
        {
          intent = new Intent(context, PollMessageBoardActivity.class);
          // Same pattern as the event board, with the poll id used as the thread id.
          intent.putExtra("threadId", notification.get("pollId"));
          break;
        }
        case "ViewPaymentMethods":
        {
          intent = new Intent(context, ManagePaymentMethodsActivity.class);
          break;
        }
        case "ViewLandingPage":
        {
          intent = new Intent(context, LandingPageActivity.class);
          intent.putExtra("landingPageId", notification.get("landingPageId"));
          break;
        }
        case "SignUp":
        {
          // A signed-out user goes to registration, which carries the onSuccess link forward for
          // use after sign-up.
          if (!CustomerSession.isLoggedIn())
          {
            intent = new Intent(context, CustomerRegisterActivity.class);
            // With no onSuccess key, the register screen receives "/ViewGateway" as its target.
            intent.putExtra("onSuccess", notification.get("onSuccess") != null ?notification.get("onSuccess") : "/ViewGateway");
            intent.putExtra("existingAccountMessage", notification.get("existingAccountMessage"));
            // This break leaves the whole switch, so the deep-link path below runs only for a
            // signed-in user.
            break;
          }
          // Already signed in: follow the onSuccess deep link directly
          try
          {
            // The link is percent-decoded before parsing, so "%2FViewEvent%3FeventId%3D5" becomes
            // "/ViewEvent?eventId=5". A null onSuccess passes a null Uri straight to the deep-link
            // builder. URLDecoder throws IllegalArgumentException on a malformed escape such as
            // "%zz".
            intent = DeepLinkActivity.buildDeepLinkIntent(context, notification.get("onSuccess") != null ? Uri.parse(URLDecoder.decode(notification.get("onSuccess"), "utf-8")) : null, false);
          }
          catch (UnsupportedEncodingException | IllegalArgumentException e)
          {
            // A decoding failure is reported to analytics together with the undecoded onSuccess
            // string. The code then still builds a deep-link intent, passing a null Uri.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                                                     .setAction("Error")
                                                                     .setCategory("DeepLink")
                                                                     .setLabel("DeepLink")
                                                                     .setStringValue("onSuccess")
                                                                     .putStringValue("value2", notification.get("onSuccess"))
                                                                     .toMap());
            intent = DeepLinkActivity.buildDeepLinkIntent(context, null, false);
          }
          // The message dialog is added only on the signed-in path. It sits after the main intent
          // in the returned array.
          if(notification.get("existingAccountMessage") != null)
          {
            secondaryIntent = new Intent(context, DialogActivity.class);
            secondaryIntent.putExtra("message", notification.get("existingAccountMessage"));
          }
          break;
        }
        case "PrepareOrder":
        {
          intent = new Intent(context, EventDetailsActivity.class);
          // Event details are opened by order and ticket here, with no eventId extra.
          intent.putExtra("orderId", notification.get("orderId"));
          intent.putExtra("ticketId", notification.get("ticketId"));
          break;
        }
        case "ReviewProduction":
        {
          intent = new Intent(context, RateActivity.class);
          intent.putExtra("productionId", notification.get("productionId"));
          intent.putExtra("concessionsReviewItemId", notification.get("concessionsReviewItemId"));
          intent.putExtra("eventId", notification.get("eventId"));
          break;
        }
        case "ViewMovieNews":
        {
          // ViewMovieNews, ViewGateway and ViewGiftCards all open the same home screen with no
          // extras in this method.
          intent = new Intent(context, HomeActivity.class);
          break;
        }
        case "ViewGateway":
        {
          intent = new Intent(context, HomeActivity.class);
          break;
        }
        case "ViewShareAndEarn":
        {
          intent = new Intent(context, MyShareAndEarnActivity.class);
          break;
        }
        case "OpenInBrowser":
        {
          intent = new Intent(context, WebViewActivity.class);
          intent.putExtra("url", notification.get("url"));
          break;
        }
        case "ViewProfile":
        {
          // These cases use the target activity's own factory, so any extras come from that
          // factory.
          intent = MyProfileActivity.createIntent(context);
          break;
        }
        case "ViewRewardPrograms":
        {
          intent = new Intent(context, ManageRewardProgramsActivity.class);
          break;
        }
        case "ViewTrailers":
        {
          intent = TrailersActivity.createIntent(context);
          break;
        }
        case "ViewGiftCards":
        {
          intent = new Intent(context, HomeActivity.class);
          break;
        }
        case "ViewAtomCash":
        {
          intent = new Intent(context, AtomCreditBalanceActivity.class);
          break;
        }
        case "ReviewConcessionOrder":
        {
          intent = new Intent(context, RateConcessionsActivity.class);
          intent.putExtra("concessionsReviewItemId", notification.get("concessionsReviewItemId"));
          break;
        }
        case "Help":
        {
          intent = new Intent(context, HelpActivity.class);
          break;
        }
        case "ViewProductionDetails":
        {
          // The format value becomes preSelectedFilter. Boolean.valueOf turns playTrailer into a
          // real boolean: "true" in any letter case gives true, while null or any other text gives
          // false. playVideo stays a string.
          intent = ProductionDetailsActivity.intentForId(context, notification.get("productionId"));
          intent.putExtra("preSelectedFilter", notification.get("format"));
          intent.putExtra("playTrailer", Boolean.valueOf(notification.get("playTrailer")));
          intent.putExtra("playVideo", notification.get("playVideo"));
          // Only this map-based builder marks the production screen as opened from a deep link.
          intent.putExtra("presentedFromDeepLink", true);
          break;
        }
        case "ViewVenueDetails":
        {
          // The format value is reused as the venue screen's preselected filter, as in the
          // production case.
          intent = VenueDetailsActivity.createIntentById(context, notification.get("venueId"));
          intent.putExtra("preSelectedFilter", notification.get("format"));
          break;
        }
        case "AddConcessions":
        {
          intent = new Intent(context, EventDetailsActivity.class);
          intent.putExtra("eventId", notification.get("eventId"));
          // Opens the event screen with a flag asking it to go on to concessions.
          intent.putExtra("forwardToConcessions", true);
          break;
        }
        case "ViewBrowseByTheater":
        {
          intent = NearbyTheatersActivity.createIntent(context);
          break;
        }
        case "ViewComingSoon":
        {
          // The literal argument is passed unchanged to the activity's builder.
          intent = AtomInsiderActivity.buildIntent(context, 1);
          break;
        }
      }
    }

    // An unmatched action yields null, not an empty array, so callers must null-check the result.
    if(intent == null)
      return null;
    // The result holds one intent, or two when the SignUp path produced a dialog, with the main
    // intent first.
    if(secondaryIntent != null)
      intents = new Intent[]{intent, secondaryIntent};
    else
      intents = new Intent[]{intent};
    return intents;
  }

  /**
   * Builds from a parsed AtomNotification through its getters, so extras keep the types those
   * getters return. The notification itself is dereferenced at once and must not be null. A null
   * action returns null before any intent is built.
   */
  public static Intent[] buildIntentsFromNotification(Context context, AtomNotification notification)
  {
    if(notification.getAction() == null)
      return null;
    Intent intent = null, secondaryIntent = null;
    switch(notification.getAction())
    {
      case "ViewPollInvitation":
      case "ViewPoll":
      {
        intent = new Intent(context, PollDetailsActivity.class);
        intent.putExtra("pollId", notification.getPollId());
        break;
      }
      case "ViewEvent":
      {
        intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra("eventId", notification.getEventId());
        // Whatever type getShowProductPopup returns is stored as is, unlike the string the map
        // builder stores.
        intent.putExtra("showProductPopup", notification.getShowProductPopup());
        break;
      }
      case "ViewOrder":
      case "ViewEventInvitation":
      {
        intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra("eventId", notification.getEventId());
        break;
      }
      case "ViewEventBoard":
      {
        intent = new Intent(context, EventMessageBoardActivity.class);
        intent.putExtra("threadId", notification.getEventId());
        break;
      }
      case "ViewPollBoard":
      {
        intent = new Intent(context, PollMessageBoardActivity.class);
        intent.putExtra("threadId", notification.getPollId());
        break;
      }
      case "ViewPaymentMethods":
      {
        intent = new Intent(context, ManagePaymentMethodsActivity.class);
        break;
      }
      case "ViewLandingPage":
      {
        intent = new Intent(context, LandingPageActivity.class);
        intent.putExtra("landingPageId", notification.getLandingPageId());
        break;
      }
      case "SignUp":
      {
        if (!CustomerSession.isLoggedIn())
        {
          intent = new Intent(context, CustomerRegisterActivity.class);
          // Uses the same "/ViewGateway" fallback as the map builder when the notification has no
          // onSuccess value.
          intent.putExtra("onSuccess", notification.getOnSuccess() != null ? notification.getOnSuccess() : "/ViewGateway");
          intent.putExtra("existingAccountMessage", notification.getExistingAccountMessage());
          break;
        }
        // Already signed in: follow the onSuccess deep link directly
        try
        {
          // Decodes then parses exactly as the map builder does, sending a null Uri when onSuccess
          // is absent.
          intent = DeepLinkActivity.buildDeepLinkIntent(context, notification.getOnSuccess() != null ? Uri.parse(URLDecoder.decode(notification.getOnSuccess(), "utf-8")) : null, false);
        }
        catch (Exception e)
        {
          // The catch above takes any Exception, so a failure inside buildDeepLinkIntent itself
          // also lands here. In that case the retry with a null Uri runs the same builder again.
          AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                                                     .setAction("Error")
                                                                     .setCategory("DeepLink")
                                                                     .setLabel("DeepLink")
                                                                     .setStringValue("onSuccess")
                                                                     .putStringValue("value2", notification.getOnSuccess())
                                                                     .toMap());
          intent = DeepLinkActivity.buildDeepLinkIntent(context, null, false);
        }
        // As in the map builder, the dialog intent is only reached on the signed-in path, because
        // signed-out users left the switch earlier.
        if(notification.getExistingAccountMessage() != null)
        {
          secondaryIntent = new Intent(context, DialogActivity.class);
          secondaryIntent.putExtra("message", notification.getExistingAccountMessage());
        }
        break;
      }
      case "PrepareOrder":
      {
        intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra("orderId", notification.getOrderId());
        intent.putExtra("ticketId", notification.getTicketId());
        break;
      }
      case "ReviewProduction":
      {
        intent = new Intent(context, RateActivity.class);
        intent.putExtra("productionId", notification.getProductionId());
        intent.putExtra("concessionsReviewItemId", notification.getConcessionsReviewItemId());
        intent.putExtra("eventId", notification.getEventId());
        break;
      }
      case "ViewMovieNews":
      {
        // This builder sends ViewMovieNews to HubActivity, not HomeActivity.
        intent = new Intent(context, HubActivity.class);
        break;
      }
      case "ViewShareAndEarn":
      {
        intent = new Intent(context, MyShareAndEarnActivity.class);
        break;
      }
      case "OpenInBrowser":
      {
        intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", notification.getUrl());
        break;
      }
      case "ViewProfile":
      {
        intent = MyProfileActivity.createIntent(context);
        break;
      }
      case "ViewRewardPrograms":
      {
        intent = new Intent(context, ManageRewardProgramsActivity.class);
        break;
      }
      case "ViewTrailers":
      {
        intent = TrailersActivity.createIntent(context);
        break;
      }
      case "ViewGiftCards":
      {
        intent = new Intent(context, HomeActivity.class);
        break;
      }
      case "ViewAtomCash":
      {
        intent = new Intent(context, AtomCreditBalanceActivity.class);
        break;
      }
      case "ReviewConcessionOrder":
      {
        intent = new Intent(context, RateConcessionsActivity.class);
        intent.putExtra("concessionsReviewItemId", notification.getConcessionsReviewItemId());
        break;
      }
      case "Help":
      {
        intent = new Intent(context, HelpActivity.class);
        break;
      }
      case "ViewProductionDetails":
      {
        // playTrailer and playVideo are stored as the getters return them. No
        // presentedFromDeepLink flag is set.
        intent = ProductionDetailsActivity.intentForId(context, notification.getProductionId());
        intent.putExtra("preSelectedFilter", notification.getFormat());
        intent.putExtra("playTrailer", notification.getPlayTrailer());
        intent.putExtra("playVideo", notification.getPlayVideo());
        break;
      }
      case "ViewVenueDetails":
      {
        intent = VenueDetailsActivity.createIntentById(context, notification.getVenueId());
        intent.putExtra("preSelectedFilter", notification.getFormat());
        break;
      }
      case "AddConcessions":
      {
        intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra("eventId", notification.getEventId());
        intent.putExtra("forwardToConcessions", true);
        break;
      }
      case "ViewBrowseByTheater":
      {
        intent = NearbyTheatersActivity.createIntent(context);
        break;
      }
      case "ViewComingSoon":
      {
        // Same literal argument as the map builder's ViewComingSoon case.
        intent = AtomInsiderActivity.buildIntent(context, 1);
        break;
      }
    }
    // The notification id is attached only to the primary intent, and only when some case matched.
    if(intent != null)
    {
      intent.putExtra("notificationId", notification.getNotificationId());
      if(secondaryIntent != null)
        return new Intent[]{intent, secondaryIntent};
      return new Intent[]{intent};
    }
    // Reached when the action is non-null but matched no case, including "ViewGateway", which only
    // the map builder handles.
    return null;
  }
}
