/*
 * Shows a URL from the launch extras in a WebView with JavaScript and DOM storage turned on,
 * titled by the passed initial title. The WebViewClient intercepts navigations. Any URL carrying a
 * code query parameter finishes the screen with that code as its result, and atom, mailto and tel
 * links are handed to other apps instead of loading in the page. Back steps through page history
 * before leaving the screen.
 */
package org.welnovan.androidclient.app.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public String pageTitle;
    public WebView webView;

    public static void start(Context context, String url, String initialTitle)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("initialTitle", initialTitle);
        context.startActivity(intent);
    }

    public static void startReviews(Context context, String url)
    {
        start(context, url, context.getString(AppResources.string.atom_reviews_section_title));
    }

    @Override
    public PageInfo getPageInfo() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        return pageTitle;
    }

    @Override
    public void onNetworkDialogDismissed() {
    }

    @Override
    public void onBackPressed() {
        if ( webView.canGoBack() ){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("initialTitle");
        setContentView(AppResources.layout.web_view);
        webView = findViewById(AppResources.id.webView);
        // Overview mode together with a wide viewport makes pages laid out for desktop widths fit
        // the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri lastUrl = request.getUrl();
                try
                {
                    // getQueryParameter throws for opaque URIs such as mailto: or tel: links, so
                    // the lookup sits in a try block and a failure falls through to the scheme
                    // checks.
                    Uri uri = Uri.parse(lastUrl.toString());
                    String code = uri.getQueryParameter("code");
                    // Example: a redirect to any page with ?code=abc returns RESULT_OK with code
                    // abc to the caller, and the page is not loaded.
                    if ( code != null ){
                        Intent intent = new Intent();
                        intent.putExtra("code", code);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return true;
                    }
                } catch (Exception e)
                {
                    // no usable code parameter, continue with normal handling
                }

                if (lastUrl != null && lastUrl.getScheme() != null) {
                    String intentAction = "";
                    switch (lastUrl.getScheme()) {
                        case "atom":
                            intentAction = Intent.ACTION_VIEW;
                            break;
                        case "mailto":
                            intentAction = Intent.ACTION_SENDTO;
                            break;
                        case "tel":
                            intentAction = Intent.ACTION_DIAL;
                            break;
                        default:
                            break;
                    }
                    // Unmapped schemes leave intentAction empty and fall through to return false,
                    // which lets the WebView load the URL itself.
                    if (!TextUtils.isEmpty(intentAction)) {
                        try {
                            startActivity(new Intent(intentAction, lastUrl));
                        } catch (Exception ex) {
                            // A launch failure, such as no app handling the scheme, is only
                            // recorded; true is still returned, so the WebView never tries to load
                            // the link.
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView loadedWebView, String title) {
                super.onReceivedTitle(loadedWebView, title);

                // The page's own title reaches the action bar only when initialTitle was an empty
                // string; a null or non-empty initialTitle keeps the bar as it is.
                if ( !TextUtils.isEmpty(title) && pageTitle != null && pageTitle.isEmpty())
                {
                    actionBar.setTitle(title);
                }
            }
        });
    }
}
