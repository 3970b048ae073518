/*
 * Shows a landing page whose content comes from the server. onCreate reads the page id from the
 * launch intent, sets the layout and sends the page request through onNetworkDialogDismissed,
 * which is also the path used to retry after a network dialog. On success the returned PageLayout
 * is stored and renderPage applies the title, the background and one inflated view per widget, and
 * logs analytics. An "incompatible" error opens an update dialog under request code 10001, and
 * onActivityResult closes the page when that dialog returns.
 */
package org.welnovan.androidclient.app.activities.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import landingrequest.LandingPageRequest;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.notifications.PageLayout;
import org.welnovan.androidclient.app.models.notifications.WidgetEnvelope;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.Background;
import org.welnovan.androidclient.app.views.landingpage.LandingPageView;

public class LandingPageActivity extends BaseActivity {

    /**
     * Assigned by the request's success callback before renderPage reads it, and null until then.
     */
    public PageLayout pageLayout;
    /**
     * Starts empty so getScreenTitle returns "" rather than null before the page has loaded.
     */
    public String screenTitle = "";
    public String landingPageId;
    public View loadingSpinner;

    public static void start(Context context, String landingPageId) {
        context.startActivity(createIntent(context,landingPageId));
    }

    public static Intent createIntent(Context context, String landingPageId) {
        Intent intent = new Intent(context, LandingPageActivity.class);
        // The "landingPageId" key must match the one read in onCreate.
        intent.putExtra("landingPageId", landingPageId);
        return intent;
    }

    @Override
    public PageInfo getPageInfo() {
        // The actual page info for this activity is determined once the page loads, when the category comes back from the api
        return null;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    @Override
    public void onNetworkDialogDismissed() {
        // The spinner is shown again on every request, including retries, and is hidden by
        // renderPage or by the error callback.
        loadingSpinner.setVisibility(View.VISIBLE);

        // The incompatible error should be handleable
        new LandingPageRequest(this, landingPageId) {
            @Override
            public void onSuccess(PageLayout pageLayout) {
                LandingPageActivity.this.pageLayout = pageLayout;
                // The layout is still stored, but rendering is skipped once the activity is
                // finishing.
                if (!LandingPageActivity.this.isFinishing()) {
                    renderPage();
                }
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                if (!LandingPageActivity.this.isFinishing()) {
                    loadingSpinner.setVisibility(View.GONE);

                    // Incompatible error code tells us that although the landing page exists the app needs to be updated to see it
                    if (error.getCode().equalsIgnoreCase("incompatible")) {
                        // onActivityResult checks for request code 10001 to close this page.
                        DialogActivity.startDialogWithTitleRes(LandingPageActivity.this, R.string.dialogUpdateTitle, R.string.landingPageUpdateMessage, 10001);
                        return true;
                    }
                    else {
                        return super.handleError(error);
                    }
                }
                else {
                    return super.handleError(error);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for 10001 finishes the activity, whatever resultCode is, so dismissing the
        // update dialog also leaves the page.
        if (requestCode == 10001) {
            // If the user dismissed the update app dialog we should dismiss the landing page
            finish();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        landingPageId = getIntent().getStringExtra("landingPageId");

        setContentView(R.layout.landing_page);

        loadingSpinner = this.findViewById(R.id.loadingSpinner);

        // This reuses the retry path to send the first request, so loadingSpinner must be assigned
        // before this call.
        onNetworkDialogDismissed();
    }

    /**
     * Maps the widget type to a layout, and unknown types fall back to the HTML label layout. Each
     * layout's root view must be a LandingPageView, or the cast throws. If setModelData throws,
     * the widget type and page id are logged as an error event and the view is still returned, so
     * one bad widget does not stop the rest of the page.
     */
    public final View createWidgetView(WidgetEnvelope widget) {
        int resId;
        switch (widget.getType()) {

            case "SectionHeader":
                resId = R.layout.landing_page_widget_section_header;
                break;

            case "HtmlLabel":
                resId = R.layout.landing_page_widget_html_label;
                break;

            case "Image":
                resId = R.layout.landing_page_widget_image;
                break;

            case "Video":
                resId = R.layout.landing_page_widget_video;
                break;

            case "ButtonGroup":
                resId = R.layout.landing_page_widget_button_group;
                break;

            default:
                resId = R.layout.landing_page_widget_html_label;
        }

        LandingPageView view = (LandingPageView)View.inflate(this, resId, null);
        try {
            view.setModelData(widget.getData());
        } catch (Exception exception) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("Error").setLabel("LandingPage").setStringValue(widget.getType()).putStringValue("value2", landingPageId).toMap());
        }

        return view;
    }

    public final void renderPage() {
        // The category is set before the page-view hit because it is only known once the page has
        // loaded; getPageInfo returns null for this reason.
        AtomAnalytics.logAndSetCategory(pageLayout.getCategory());
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().toMap());
        screenTitle = pageLayout.getPageTitle();
        actionBar.setTitle(screenTitle);

        // Background
        Background background = ((Background) this.findViewById(R.id.background));
        background.setBackgroundOpacity(pageLayout.getBackgroundImageOpacity());
        background.setImageUrl(pageLayout.getBackgroundImageUrl());

        // Widgets
        LinearLayout widgetContainer = (LinearLayout)this.findViewById(R.id.widgetContainer);
        // Clearing first means a second render replaces the widgets instead of appending to them.
        widgetContainer.removeAllViews(); // Safety precaution for views
        // Widgets are added in list order, and an empty list leaves the container empty.
        for (WidgetEnvelope widget : pageLayout.getWidgets()) {
            widgetContainer.addView(createWidgetView(widget));
        }

        loadingSpinner.setVisibility(View.GONE);
    }
}
