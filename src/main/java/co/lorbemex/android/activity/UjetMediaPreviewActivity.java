/*
 * Shows a single media item full screen, either an image or a video, chosen by the "photo" and
 * "video" string extras of the launching intent. The photo extra is checked first: a non-empty
 * photo loads into the image view and hides the player, otherwise a non-empty video path plays in
 * the player and hides the image view. The activity registers itself as the player's callback, and
 * only the error callback does anything: it shows a toast and closes the screen. The view fields
 * are set in onCreate and cleared in onDestroy.
 */
package co.lorbemex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import co.lorbemex.android.BaseActivity2;
import co.lorbemex.android.ImageLoader;
import co.lorbemex.android.Logger;
import co.lorbemex.android.R;
import co.lorbemex.android.VideoPlayerCallback;
import co.lorbemex.android.WebViewUtils;
import co.lorbemex.android.libs.easyvideoplayer.EasyVideoPlayer;

import java.io.File;

public class UjetMediaPreviewActivity extends BaseActivity2 implements VideoPlayerCallback {

    public EasyVideoPlayer videoPlayer;
    public ImageView imageView;

    @Override
    public void ensureWebViewEnabled() {
        // Uses the application context for both the check and the handling, so neither depends on
        // this activity's lifetime.
        if (WebViewUtils.isWebViewDisabled(getApplicationContext())) {
            Logger.warn("Web view is disabled");
            WebViewUtils.handleWebViewDisabled(getApplicationContext());
        }
    }

    @Override
    public void onPlayerStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPlayerSourceReady(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onPlayerError(EasyVideoPlayer player, Exception e) {
        // Any playback failure ends the preview, so the user is never left on a broken player.
        Toast.makeText(this, R.string.ujet_common_error, Toast.LENGTH_LONG)
                .show();
        finish();
    }

    @Override
    public void onPlayerProgress(int position) {

    }

    @Override
    public void onPlayerPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPlayerSourceChanged(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onPlayerStopped(EasyVideoPlayer player) {

    }

    @Override
    public void onPlayerCompleted(EasyVideoPlayer player) {

    }

    @Override
    public void onPlayerPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabled before the layout is inflated so vector drawable resources in it can load
        // through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ujet_activity_media_preview);

        imageView = findViewById(R.id.imageView);
        videoPlayer = findViewById(R.id.playbackView);
        // The callback is registered before setSource, so errors raised while the source loads
        // reach onPlayerError.
        videoPlayer.setCallback(this);

        Intent intent = getIntent();
        // Without an intent, both views stay visible and empty.
        if (intent == null) {
            return;
        }

        String photo = intent.getStringExtra("photo");
        String video = intent.getStringExtra("video");

        // If both extras are set, only the photo is shown; if neither is set, both views stay
        // visible with nothing loaded.
        if (!TextUtils.isEmpty(photo)) {
            new ImageLoader(this)
                    .load(photo)
                    .into(imageView);
            videoPlayer.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(video)) {
            imageView.setVisibility(View.GONE);
            videoPlayer.setSource(Uri.fromFile(new File(video)));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the view references after super.onDestroy keeps the destroyed activity's views
        // from being held through these fields.
        videoPlayer = null;
        imageView = null;
    }

}
