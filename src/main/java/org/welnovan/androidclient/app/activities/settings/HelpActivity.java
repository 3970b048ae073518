/*
 * Shows the help menu: labels from a string array, paired by position with an icon list. For
 * logged-out users the first two entries are removed from both lists. A tap is resolved by the
 * icon at the tapped position; each branch sends an analytics event and then opens a self-help
 * screen, the feedback prompt, a web page or customer-service messaging. A version label shows the
 * build string plus an experiment suffix. Double-tapping it copies the push token to the
 * clipboard, and long-pressing it copies the device ID.
 */
package org.welnovan.androidclient.app.activities.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.feedback.FeedbackFooter;

import zendesk.android.Zendesk;

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Must match the order of the settingsMenuOptions string array entry for entry. It is a
     * LinkedList so onCreate can call removeFirst through a cast, and it is an instance field, so
     * each activity trims its own copy.
     */
    public List<Integer> menuIcons = new LinkedList<>(Arrays.asList(
                AppResources.drawable.ic_ticket,
                AppResources.drawable.ic_change_showtime,
                AppResources.drawable.ic_feedback,
                AppResources.drawable.ic_help_24dp,
                AppResources.drawable.contact_customer_service,
                AppResources.drawable.ic_legal,
                AppResources.drawable.ic_donotsellmyinfo
           )
          );
    public FeedbackFooter feedbackFooter;

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.help).toUpperCase();
    }

    @Override
    public void onNetworkDialogDismissed() {
    }

    public static void launch(final Context context) {
        final Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("Help");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.help_activity);

        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and would not
        // allow removeFirst.
        final LinkedList<String> menuOptions = new LinkedList<>(Arrays.asList(getResources().getStringArray(AppResources.array.settingsMenuOptions)));

        // Removes the first two labels together with their icons, the ticket and change-showtime
        // entries, so both lists stay aligned by position.
        if (!CustomerSession.isLoggedIn()) {
            menuOptions.removeFirst();
            ((LinkedList<Integer>) menuIcons).removeFirst();

            menuOptions.removeFirst();
            ((LinkedList<Integer>) menuIcons).removeFirst();
        }

        final ListView menuList = (ListView) findViewById(AppResources.id.listView);
        // The adapter holds the same icon list that onItemClick reads, so a row's position maps to
        // the icon shown on that row.
        menuList.setAdapter(new MenuAdapter(menuOptions, menuIcons));
        menuList.setOnItemClickListener(this);

        TextView version = (TextView)findViewById(AppResources.id.version);
        // Produces, for example, "RELEASE 5.11.0.1349 " followed by the current experiment suffix.
        final String versionText = "release".toUpperCase() + " 5.11.0.1349 " + ABTesting.getExperimentSuffix();
        version.setText(versionText);
        version.setContentDescription(getString(AppResources.string.ada_help_client_version, versionText));
        final GestureDetector detector = new GestureDetector(this,new ClipboardGestureListener());
        // The listener returns the detector's result, and because the gesture listener's onDown
        // returns true, the detector keeps receiving the rest of each gesture.
        version.setOnTouchListener((View v, MotionEvent event) -> detector.onTouchEvent(event));

        feedbackFooter = (FeedbackFooter) findViewById(AppResources.id.feedbackFooter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Dispatching on the icon rather than on the position keeps each handler correct after
        // logged-out users lose the first two rows.
        final int icon = menuIcons.get(position);




        if (icon == AppResources.drawable.ic_ticket) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("SelfHelp").toMap());

            SelfHelpCancelOrderActivity.start(this);
        } else if (icon == AppResources.drawable.ic_change_showtime) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("ChangeShowtime").toMap());
            SelfHelpChangeShowtimeActivity.launch(this);
        } else if (icon == AppResources.drawable.ic_feedback) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("LeaveFeedback").toMap());
            // Feedback opens as a prompt in this screen's footer instead of starting a new screen.
            feedbackFooter.showPrompt(false);
        } else if(icon == AppResources.drawable.ic_help_24dp) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Help").toMap());
            WebViewActivity.start(HelpActivity.this, "https://www.cinema-app.example" + getResources().getString(AppResources.string.helpURL), getString(AppResources.string.settingsHelpLoading));
        } else if(icon == AppResources.drawable.contact_customer_service) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("ContactCustomerService").toMap());
            Zendesk.getInstance().getMessaging().showMessaging(HelpActivity.this);
            // Runs right after messaging is opened, so the new screen slides in from the left.
            overridePendingTransition(org.welnovan.androidclient.app.R.anim.animate_left_in, org.welnovan.androidclient.app.R.anim.animate_left_out);
        } else if(icon == AppResources.drawable.ic_legal) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Legal").toMap());
            WebViewActivity.start(HelpActivity.this, "https://www.cinema-app.example" + getResources().getString(AppResources.string.legalURL), getString(AppResources.string.settingsLegalLoading));
        } else if(icon == AppResources.drawable.ic_donotsellmyinfo) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("DoNotSellMyInfo").toMap());
            WebViewActivity.start(HelpActivity.this, "https://" + getResources().getString(AppResources.string.donotsellURL), getString(AppResources.string.settingsPrivacyPolicyLoading));
        }
    }

    /**
     * getItem returns null and the item id is the position; callers work only with positions.
     */
    public class MenuAdapter extends BaseAdapter {
        public List<String> labels;
        public List<Integer> icons;

        public MenuAdapter(List<String> labels, List<Integer> icons) {
            this.labels = labels;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its icon and label are reset.
            final View view = (RelativeLayout) ((convertView == null) ? View.inflate(HelpActivity.this, AppResources.layout.settings_menu_item, null) : convertView);
            ((ImageView) view.findViewById(AppResources.id.icon)).setImageResource(icons.get(position));
            ((TextView) view.findViewById(AppResources.id.label)).setText(labels.get(position));
            return view;
        }
    }


    /**
     * Created inside onCreate, where the enclosing activity can already supply the clipboard
     * service.
     */
    public class ClipboardGestureListener extends GestureDetector.SimpleOnGestureListener {
        public ClipboardManager clipboardManager;

        private ClipboardGestureListener(){
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The push token from the customer session is copied under the label
            // "FirebaseInstanceID".
            ClipData clip = ClipData.newPlainText("FirebaseInstanceID", CustomerSession.getInstance().getPushToken());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(HelpActivity.this, "FirebaseInstanceID copied to clipboard", Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the touch sequence, which GestureDetector needs before it can
            // report a double tap or long press.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The long-press result cannot be returned; copying the device ID and showing a toast
            // are the only effects.
            ClipData clip = ClipData.newPlainText("device ID", WelnoVan.getAtomDeviceId());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(HelpActivity.this, "Device ID copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }
}
