package org.welnovan.androidclient.app.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.ShownTexts;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.places.Place;

/**
 * The app's start (README: "Start the app"): the API server replacement runs on this machine, the
 * app points at it, Robolectric creates the Application from the manifest and launches the
 * manifest's launcher activity; after the splash the hero shows its creative over the home feed of the
 * server's films, and a screenshot of the first screen is left in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStartTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void launcherShowsTheHomeFeedFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A returning customer who chose Springfield, where the server's theatres are: the app keeps the
        // choice in its DeviceLocation preferences.
        Place springfield = SignedInServer.springfield();
        springfield.setDescription("Springfield, IL, USA");
        DeviceLocation.getPreferences(context).edit().putString("savedPlace", springfield.toPipeString()).commit();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = home.getWindow().getDecorView();

        // The splash shows the server's splash ad, then gives way to the hero and the feed.
        SignedInServer.waitFor(() -> ShownTexts.of(screen).contains("The Long Harvest")
                && home.findViewById(R.id.splashVideo).getVisibility() == View.GONE);
        ImageView hero = home.findViewById(R.id.heroPlacement).findViewById(R.id.creativeImage);
        assertTrue("the hero shows no creative", hero.isShown() && hero.getDrawable() != null);
        int[] firstPoster = new int[2];
        int[] tabs = new int[2];
        home.findViewById(R.id.leftPosterView).getLocationInWindow(firstPoster);
        home.findViewById(R.id.homeTab).getLocationInWindow(tabs);
        assertTrue("the feed's first row is under the tab bar", firstPoster[1] < tabs[1]);
        List<String> texts = ShownTexts.of(screen);
        assertTrue(texts.toString(), texts.contains("Now playing near you"));
        assertTrue(texts.toString(), texts.contains("Coming soon"));
        assertTrue(texts.toString(), texts.contains("The Long Harvest"));
        assertFalse(texts.toString(), texts.contains("Paper Kingdoms"));

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
