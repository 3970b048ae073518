/*
 * Shows the signed-in user's notification list, an unread count, five shortcut buttons and a
 * header ad slot. onStart calls onNetworkDialogDismissed, which fetches notifications while loaded
 * is false. displayNotifications then fills NotificationAdapter, shows the unread count and
 * reports the first payload as seen. A PendingEventsEvent received between onResume and onPause
 * reloads the list, except for the first event after each display, which ignoreNextEventUpdate
 * consumes. requestHubAd shows a "hub_header" ad unit cached in CustomerSession if its impression
 * is unsent; otherwise it requests a new placement and logs timing and outcome to analytics.
 */
package org.welnovan.androidclient.app.activities.gateway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;

import adrequest.AdPlacementsRequest;
import event.PendingEventsEvent;
import notificationrequest.GetNotificationsRequest;
import notificationrequest.MarkAllNotificationsReadRequest;
import notificationrequest.MarkNotificationOpenedRequest;
import notificationrequest.MarkNotificationsSeenRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.event.MyEventsActivity;
import org.welnovan.androidclient.app.activities.notifications.LandingPageActivity;
import org.welnovan.androidclient.app.activities.plan.CreatePollActivity;
import org.welnovan.androidclient.app.activities.referral.MyShareAndEarnActivity;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PlacementHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.notifications.NotificationIntents;
import org.welnovan.androidclient.app.models.notifications.NotificationPayload;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.ads.FooterTarget;
import org.welnovan.androidclient.app.views.common.LampingIndicator;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

/**
 * Implements OnItemClickListener so the activity itself handles taps on the notification ListView;
 * displayNotifications registers it on the list.
 */
public class HubActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public ProgressBar loadingSpinner;
    public TextView pendingCountText;
    public View helpCenterButton;
    public View ticketsButton;
    public View giftCardsButton;
    public View referralButton;
    public View rallyButton;
    public HubActivity.NotificationAdapter notificationAdapter;
    /**
     * Becomes true only after a successful notification fetch, and is cleared again by a
     * pending-events update. Errors and no-network leave it false, so the next onStart or event
     * update tries again.
     */
    public boolean loaded = false;
    /**
     * Set by each displayNotifications call and cleared by the next PendingEventsEvent, so the
     * event that follows a display does not trigger another reload.
     */
    public boolean ignoreNextEventUpdate = false;
    /**
     * Kept so requestHubAd can skip building a new request while this one is still in progress.
     */
    public AdPlacementsRequest hubAdRequest;
    public FooterTarget footerTarget;
    /**
     * Millisecond stamp taken just before sending; onSuccess subtracts it to report decision
     * latency. For example, sent at 1000 and answered at 1350 gives 350.
     */
    public long adRequestStartTime;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HubActivity.class));
    }

    /**
     * Does nothing once loaded is true. Signed-in users get the empty message hidden and the
     * spinner shown until the fetch settles. Signed-out users see the empty message instead.
     */
    public void onNetworkDialogDismissed() {
        if (!this.loaded) {
            if (CustomerSession.isLoggedIn()) {
                this.findViewById(AppResources.id.emptyContentMessage).setVisibility(View.GONE);
                this.loadingSpinner.setVisibility(View.VISIBLE);
                new GetNotificationsRequest(this) {
                    public void onSuccess(final List notifications) {
                        HubActivity.this.loadingSpinner.setVisibility(View.GONE);
                        HubActivity.this.loaded = true;
                        HubActivity.this.displayNotifications(notifications);
                    }

                    @Override
                    public boolean handleError(final BaseRequest.RequestError requestError) {
                        HubActivity.this.loadingSpinner.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public void onNoNetwork(final String description) {
                        // Only the spinner is hidden; loaded stays false, so a later onStart
                        // retries the fetch.
                        HubActivity.this.loadingSpinner.setVisibility(View.GONE);
                    }
                };
            } else {
                this.findViewById(AppResources.id.emptyContentMessage).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the left-side entry animation set in onCreate.
        this.overridePendingTransition(org.welnovan.androidclient.app.R.anim.animate_right_in, org.welnovan.androidclient.app.R.anim.animate_right_out);
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setCategory("Gateway").setClickLabel("HubClose").toMap());
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.overridePendingTransition(org.welnovan.androidclient.app.R.anim.animate_left_in, org.welnovan.androidclient.app.R.anim.animate_left_out);
        this.setContentView(AppResources.layout.hub);
        CustomerSession.getInstance().markTutorialSeen();
        this.footerTarget = this.findViewById(AppResources.id.footerTarget);
        this.loadingSpinner = this.findViewById(AppResources.id.loadingSpinner);
        this.pendingCountText = this.findViewById(AppResources.id.hubPendingCount);
        this.helpCenterButton = this.findViewById(AppResources.id.helpCenterButton);
        this.ticketsButton = this.findViewById(AppResources.id.ticketsAndInvitesButton);
        this.giftCardsButton = this.findViewById(AppResources.id.giftCardsButton);
        this.referralButton = this.findViewById(AppResources.id.referralButton);
        this.rallyButton = this.findViewById(AppResources.id.rallylButton);

        // Runs after footerTarget has been looked up, since both branches of requestHubAd use it.
        this.requestHubAd();
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int gap = this.getResources().getDimensionPixelSize(AppResources.dimen.standardGap);
        // Four equal squares with four gaps taken from the screen width. For example, 1080 px wide
        // with a 16 px gap gives (1080 - 64) / 4 = 254 px per side, applied to all five buttons.
        int buttonSize = (screenWidth - gap * 4) / 4;
        // The pending count label doubles as the mark-all-as-read control.
        this.pendingCountText.setOnClickListener(this::onMarkAllAsReadClick);
        this.helpCenterButton.getLayoutParams().height = buttonSize;
        this.helpCenterButton.getLayoutParams().width = buttonSize;
        this.helpCenterButton.setOnClickListener(this::onHelpClick);
        this.ticketsButton.getLayoutParams().height = buttonSize;
        this.ticketsButton.getLayoutParams().width = buttonSize;
        this.ticketsButton.setOnClickListener(this::onMyEventTicketsClick);
        this.giftCardsButton.getLayoutParams().height = buttonSize;
        this.giftCardsButton.getLayoutParams().width = buttonSize;
        this.giftCardsButton.setOnClickListener(this::onGiftCardsClick);
        this.referralButton.getLayoutParams().height = buttonSize;
        this.referralButton.getLayoutParams().width = buttonSize;
        this.referralButton.setOnClickListener(this::onReferClick);
        this.rallyButton.getLayoutParams().height = buttonSize;
        this.rallyButton.getLayoutParams().width = buttonSize;
        this.rallyButton.setOnClickListener(this::onPlanClick);
    }

    public PageInfo getPageInfo() {
        return new PageInfo("LeftNav");
    }

    public String getScreenTitle() {
        return this.getString(AppResources.string.hubHeader);
    }

    private void onMarkAllAsReadClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("MarkAllAsRead").toMap());
        this.clearPendingCount();
    }

    private void onHelpClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("Help").toMap());
        HelpActivity.launch(this);
    }

    private void onMyEventTicketsClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("MyEventTickets").toMap());
        MyEventsActivity.startClearTop(this);
    }

    private void onGiftCardsClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("GiftCards").toMap());
        // Gift cards opens a landing page selected by a fixed id string.
        LandingPageActivity.start(this, "55e80cca-514a-43a5-9fd9-6f4744bf8421");
    }

    public final void onReferClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("Refer").toMap());
        MyShareAndEarnActivity.start(this);
    }

    public final void onPlanClick(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("Plan").toMap());
        CreatePollActivity.start(this);
    }

    /**
     * Hides the count at once, whatever the request's outcome. The read request is sent only when
     * an adapter exists and holds at least one item, because it passes the payload id of item 0.
     * On success the session is asked for the device location.
     */
    public final void clearPendingCount() {
        this.pendingCountText.setVisibility(View.GONE);
        if (this.notificationAdapter != null && this.notificationAdapter.getCount() > 0) {
            new MarkAllNotificationsReadRequest(this, ((NotificationPayload) this.notificationAdapter.getItem(0)).getPayloadId()) {
                public void onSuccess(final Void result) {
                    CustomerSession.getInstance().requestDeviceLocation();
                }
            };
        }
    }

    /**
     * An empty list shows the empty message and sets no adapter or seen request. A non-empty list
     * builds a fresh adapter, wires taps and reports item 0's payload id as seen. Both paths set
     * ignoreNextEventUpdate and end with a device-location request, the empty path directly and
     * the other after the seen request succeeds.
     */
    public final void displayNotifications(List list) {
        if (list.size() == 0) {
            this.findViewById(AppResources.id.emptyContentMessage).setVisibility(View.VISIBLE);
            this.ignoreNextEventUpdate = true;
            CustomerSession.getInstance().requestDeviceLocation();
        } else {
            this.findViewById(AppResources.id.emptyContentMessage).setVisibility(View.GONE);
            this.updatePendingCount(list);
            this.notificationAdapter = new HubActivity.NotificationAdapter(list);
            ListView listView = this.findViewById(AppResources.id.listView);
            listView.setAdapter(this.notificationAdapter);
            listView.setOnItemClickListener(this);
            this.ignoreNextEventUpdate = true;
            new MarkNotificationsSeenRequest(this, ((NotificationPayload) this.notificationAdapter.getItem(0)).getPayloadId()) {
                public void onSuccess(final Void result) {
                    CustomerSession.getInstance().requestDeviceLocation();
                }
            };
        }
    }

    /**
     * The opened request runs only for unopened items. On success it stamps the payload with the
     * current time and redraws the list, so that row's opened mask appears. Navigation does not
     * wait for this request.
     */
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        final NotificationPayload payload = (NotificationPayload) this.notificationAdapter.getItem(position);
        // Logs the tapped row position as the int value and the payload's template id as "value2".
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setClickLabel("NotificationItem").setIntValue(position).setCustomParam("value2", payload.getTemplateId()).toMap());
        if (payload.getOpenedDate() == null) {
            new MarkNotificationOpenedRequest(this, payload.getPayloadId()) {
                public void onSuccess(final Void result) {
                    payload.setOpenedDate(new Date());
                    HubActivity.this.notificationAdapter.notifyDataSetChanged();
                }
            };
        }

        // A null intent array means the deep link yields nothing to launch. Any exception from
        // startActivities is logged as a DeepLink error instead of propagating.
        Intent[] intentArray = NotificationIntents.buildIntentsFromMap(this, payload.getDeepLink());
        if (intentArray != null) {
            try {
                this.startActivities(intentArray);
            } catch (Exception e) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch((new EventHit()).setAction("Error").setLabel("DeepLink").toMap());
            }
        }
    }

    /**
     * Counts payloads with no opened date; for example, three items with one opened gives 2. A
     * count of zero leaves the label's visibility unchanged.
     */
    public final void updatePendingCount(List list) {
        int count = 0;
        for (Object item: list) {
            if (((NotificationPayload) item).getOpenedDate() == null) {
                ++count;
            }
        }

        if (count > 0) {
            // Flag 0 is the legacy HTML mode, so markup in the string resource, with the count
            // substituted, is rendered as styled text.
            this.pendingCountText.setText(Html.fromHtml(this.getString(AppResources.string.hubPendingCount, count), 0));
            this.pendingCountText.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so pending-event updates reach this screen only
        // while it is in the foreground.
        CustomerSession.getInstance().unregisterEventListener(this);
    }

    @Subscribe
    public void onPendingEventCountUpdate(PendingEventsEvent event) {
        ((LampingIndicator) this.findViewById(AppResources.id.lampingIndicator)).updateVisibilityForOrders();
        // Refreshes the lamping indicator on every event, then either consumes the one-time skip
        // or clears loaded and reloads the notifications.
        if(this.ignoreNextEventUpdate) {
            this.ignoreNextEventUpdate = false;
            return;
        }

        this.loaded = false;
        this.onNetworkDialogDismissed();
    }

    public void onResume() {
        super.onResume();
        // Registration happens here rather than in onCreate so it stays balanced with the
        // unregister in onPause.
        CustomerSession.getInstance().registerEventListener(this);
        ((LampingIndicator) this.findViewById(AppResources.id.lampingIndicator)).updateVisibilityForOrders();
    }

    /**
     * Triggers the initial load, and a reload after returning from the background if the earlier
     * fetch never succeeded.
     */
    public void onStart() {
        super.onStart();
        this.onNetworkDialogDismissed();
    }

    /**
     * A cached unit is shown directly only while its impression is unsent. Otherwise a new request
     * is built when none is in progress: the cached "hub_header" entry is dropped and the slot
     * reset first, so a stale unit is not reused.
     */
    public final void requestHubAd() {
        AdUnit adUnit = CustomerSession.getInstance().getAdsByKey().get("hub_header");
        if(adUnit != null && !adUnit.isImpressionSent()) {
            this.footerTarget.setVisibility(View.VISIBLE);
            this.footerTarget.setPlacement(adUnit);
            this.footerTarget.loadPlacement();
        } else if((this.hubAdRequest == null || this.footerTarget == null || !this.hubAdRequest.isInProgress())) {
            //Set new hub request
            CustomerSession.getInstance().getAdsByKey().remove("hub_header");
            this.footerTarget.resetAd();
            this.hubAdRequest = new AdPlacementsRequest() {
                    public void onSuccess(AdPlacementsRequest.AdPlacementsResponse adPlacementsResponse) {
                        // Reports the time from adRequestStartTime to this callback as the ad
                        // decision latency.
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hub_header").setAction("AdDecided").setIntValue((int)(System.currentTimeMillis() - adRequestStartTime)).toMap());
                        // Only a non-null "hub_header" entry is cached in the session and shown.
                        // An empty map or a missing key hides the slot and logs DecisionEmpty.
                        if(!adPlacementsResponse.getPlacementMap().isEmpty() && adPlacementsResponse.getPlacementMap().get("hub_header") != null) {
                            CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get("hub_header"), "hub_header");
                            AdUnit ad = adPlacementsResponse.getPlacementMap().get("hub_header");
                            if (ad != null) {
                                footerTarget.setVisibility(View.VISIBLE);
                                footerTarget.setPlacement(ad);
                                footerTarget.loadPlacement();
                            } else {
                                footerTarget.hideAd();
                                footerTarget.setVisibility(View.GONE);
                            }
                        } else {
                            footerTarget.hideAd();
                            footerTarget.setVisibility(View.GONE);
                            AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hub_header")
                                    .setAction("AdFailure").setLabel("DecisionEmpty")
                                    .toMap());
                        }

                    }

                    // A request error hides the slot and logs the error's description with the
                    // DecisionError label.
                    @Override
                    public boolean handleError(BaseRequest.RequestError requestError) {
                        footerTarget.hideAd();
                        footerTarget.setVisibility(View.GONE);
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hub_header")
                                .setAction("AdFailure")
                                .setLabel("DecisionError")
                                .setStringValue(requestError.getDescription())
                                .toMap());
                        return true;
                    }

                    // No network hides the slot and logs DecisionError with the value "failure",
                    // then defers to the base request's handling.
                    @Override
                    public void onNoNetwork(String description) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hub_header").setAction("AdFailure")
                                .setLabel("DecisionError").setStringValue("failure").toMap());
                        footerTarget.hideAd();
                        footerTarget.setVisibility(View.GONE);
                        super.onNoNetwork(description);
                    }
                };
            // Stamped before sending so the latency covers the full round trip.
            this.adRequestStartTime = System.currentTimeMillis();
            // The promo's campaign id is attached only when a promo is applied to the session.
            if (CustomerSession.getInstance().isPromoApplied()) {
                this.hubAdRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
            }
            this.hubAdRequest.withIds("hub_header");
            this.hubAdRequest.sendRequest();
            // AdRequested is logged after sendRequest, so each request produces exactly one
            // AdRequested hit.
            AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hub_header").setAction("AdRequested").toMap());
        }

    }

    /**
     * Keeps a reference to the list it was given, so setOpenedDate on a payload followed by
     * notifyDataSetChanged redraws that row. Item ids are simply the positions.
     */
    public class NotificationAdapter extends BaseAdapter {
        public List notifications;

        public NotificationAdapter(List<NotificationPayload> notifications) {
            this.notifications = notifications;
        }

        public int getCount() {
            return this.notifications.size();
        }

        public Object getItem(int position) {
            return this.notifications.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list supplies one. Badge and opened mask visibility are set
         * on both branches, so a recycled row shows the current payload's state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = HubActivity.this.getLayoutInflater().inflate(AppResources.layout.notification_list_item, parent, false);
            } else {
                view = convertView;
            }

            final NotificationPayload payload = (NotificationPayload) this.notifications.get(position);
            ((TextView) view.findViewById(AppResources.id.message)).setText(Html.fromHtml(payload.getBody(), 0));
            // The relative time such as "5 minutes ago" is set only when the payload has a created
            // date.
            if (payload.getCreatedDate() != null) {
                ((TextView) view.findViewById(AppResources.id.time)).setText(DateUtils.getRelativeTimeSpanString(payload.getCreatedDate().getTime()));
            }

            final Avatar initiatorAvatar = view.findViewById(AppResources.id.notificationAvatar);
            // The initiator's contact takes precedence; the default image URL is used only when
            // there is no initiator.
            if (payload.getInitiator() != null) {
                initiatorAvatar.setContact(payload.getInitiator());
            } else if (payload.getDefaultImageUrl() != null) {
                initiatorAvatar.setImageURL(payload.getDefaultImageUrl());
            }

            if (payload.getBadgeImageUrl() != null) {
                view.findViewById(AppResources.id.notificationBadge).setVisibility(View.VISIBLE);
                ((Avatar) view.findViewById(AppResources.id.notificationBadge)).setImageURL(payload.getBadgeImageUrl());
            } else {
                view.findViewById(AppResources.id.notificationBadge).setVisibility(View.GONE);
            }

            // The mask marks opened payloads, matching the opened-date test updatePendingCount
            // uses for unread items.
            if (payload.getOpenedDate() != null) {
                view.findViewById(AppResources.id.openedMask).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(AppResources.id.openedMask).setVisibility(View.GONE);
            }

            return view;
        }
    }
}
