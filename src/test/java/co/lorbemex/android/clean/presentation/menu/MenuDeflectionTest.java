/*
 * Robolectric tests of the path from the home menu into a leaf's channels, using the SupportSdk
 * rule's host and backend. Each test loads a menu tree into the backend and starts the SDK with
 * the splash skipped. It waits for the menu picker and clicks next on the first menu. Then it
 * clicks a channel or lets the leaf's redirection run, and checks the started activity or service
 * intent and the events the backend logged. pickFirstMenu sets the home field, so it must run
 * before view() or any helper that reads the home.
 */
package co.lorbemex.android.clean.presentation.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.activity.UjetActivity;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.service.UjetCallService;
import co.lorbemex.android.service.UjetChatService;

/** J3: a menu leaf is picked; its channels go on to the email app, the company's announcement and chat, a voicemail, a callback's time picker, or its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class MenuDeflectionTest {
    /**
     * Supplies the host context, the backend, the started-activity lookup and the polling
     * waitUntil.
     */
    @Rule
    public SupportSdk sdk = new SupportSdk();

    /**
     * Set by pickFirstMenu to the activity the SDK started.
     */
    private UjetActivity home;

    /**
     * Returns null when no fragment has the tag; otherwise the fragment's view, which is null
     * until that view is created.
     */
    private View view(String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /** Opens the home on the given menu tree and picks its first menu. */
    private void pickFirstMenu(String menus) throws InterruptedException {
        sdk.backend.setMenus((JsonArray) JsonParser.parseString(menus));
        UjetInternal.start(new UjetStartOptions.Builder().setSkipSplash(true).build());
        // UjetInternal.start must come first; the rule then reports the activity it started.
        home = sdk.startedActivity(UjetActivity.class);
        // The visible picker marks that the menus have loaded, so next can be clicked.
        sdk.waitUntil(() -> view("MenuFragment_0").findViewById(R.id.picker).getVisibility() == View.VISIBLE);
        view("MenuFragment_0").findViewById(R.id.next_button).performClick();
    }

    /** The device is online and the app may record audio. */
    private void allowRecordingOnline() {
        // Only the voicemail tests call this; the scheduled-call test runs without the permission
        // or network setup.
        shadowOf(sdk.host).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager network = sdk.host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability through the shadow.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
    }

    /** The end user allows recording at the prompt; the home closes on a voicemail call for the menu. */
    private void assertRecordingAllowedStartsTheCallService(int menuId, String reason) throws InterruptedException {
        // The recording prompt is found by this tag, and its first button is the one taken as
        // allowing.
        sdk.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("Confirmation Dialog Fragment") != null);
        DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Confirmation Dialog Fragment");
        prompt.requireDialog().findViewById(R.id.first_button).performClick();
        sdk.waitUntil(() -> home.isFinishing());
        // getIntExtra defaults to 0, so an intent without menu_id matches only if menuId is 0.
        assertTrue(shadowOf(sdk.host).getAllStartedServices().stream()
                .anyMatch(s -> s.getComponent() != null && s.getComponent().getClassName().equals(UjetCallService.class.getName())
                        && s.getIntExtra("menu_id", 0) == menuId && reason.equals(s.getStringExtra("voicemail_reason"))));
    }

    @Test
    public void leafsEmailOpensTheEmailAppAndItsChatComesAfterTheAnnouncement() throws Exception {
        sdk.backend.setCompany((JsonObject) JsonParser.parseString("{\"psa\":\"Long waits today\"}"));
        // Registers a resolvable activity for ACTION_SEND with type message/rfc822, so the package
        // manager has an email composer to resolve.
        ResolveInfo emailApp = new ResolveInfo();
        emailApp.activityInfo = new ActivityInfo();
        emailApp.activityInfo.packageName = "mail.app";
        emailApp.activityInfo.name = "Compose";
        shadowOf(sdk.host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), emailApp);
        pickFirstMenu("[{\"id\":11,\"name\":\"Refunds\",\"channels\":{\"chat\":{\"enabled\":true,\"available\":true},"
                + "\"email\":{\"enabled\":true,\"email\":\"help@example.com\"}}}]");
        // Waits for two channel views: chat and email.
        sdk.waitUntil(() -> view("ChannelFragment") != null && ((ViewGroup) view("ChannelFragment").findViewById(R.id.channels_container)).getChildCount() == 2);

        view("ChannelFragment").findViewById(R.id.ujet_channel_email).performClick();
        Intent email = shadowOf(home).getNextStartedActivity();
        // The email intent has a "mailto:" data string, the configured address as recipient, and
        // the menu name in brackets in its subject.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"help@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("[Refunds]"));
        // Polls until a backend event mentions the address.
        sdk.waitUntil(() -> sdk.backend.events().stream().anyMatch(e -> e.toString().contains("help@example.com")));

        view("ChannelFragment").findViewById(R.id.ujet_channel_chat).performClick();
        // Picking chat first shows the company's announcement; only after its next button does the
        // chat service start for menu 11 and the home finish.
        sdk.waitUntil(() -> view("PSA Fragment") != null);
        assertEquals("Long waits today", ((TextView) view("PSA Fragment").findViewById(R.id.description)).getText().toString());
        view("PSA Fragment").findViewById(R.id.next_button).performClick();
        assertTrue(shadowOf(sdk.host).getAllStartedServices().stream()
                .anyMatch(s -> s.getComponent() != null && s.getComponent().getClassName().equals(UjetChatService.class.getName())
                        && s.getIntExtra("menu_id", 0) == 11));
        assertTrue(home.isFinishing());
    }

    /**
     * A voice_call block with upload and deflection enabled; the tests expect voicemail and
     * scheduled-call channel views under it.
     */
    private static final String VOICE_LEAF = "[{\"id\":13,\"name\":\"Claims\",\"channels\":{\"voice_call\":"
            + "{\"enabled\":true,\"available\":true,\"upload_enabled\":true,\"deflection_enabled\":true}}}]";

    /** Picks the first menu, a leaf with voice channels, and clicks the channel with the given id. */
    private void pickVoiceChannel(int channelId) throws InterruptedException {
        pickFirstMenu(VOICE_LEAF);
        sdk.waitUntil(() -> view("ChannelFragment") != null && view("ChannelFragment").findViewById(channelId) != null);
        view("ChannelFragment").findViewById(channelId).performClick();
        // Executes transactions the click committed, so the resulting fragments are attached
        // before the asserts.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void leafsVoicemailAsksToRecordThenStartsTheCallServiceForTheMenu() throws Exception {
        allowRecordingOnline();
        pickVoiceChannel(R.id.ujet_channel_voicemail);
        // A picked voicemail channel passes "voicemail" as the reason; a redirection passes its
        // data field instead.
        assertRecordingAllowedStartsTheCallService(13, "voicemail");
    }

    @Test
    public void leafsScheduledCallOpensTheTimePicker() throws Exception {
        pickVoiceChannel(R.id.ujet_channel_scheduled_call);
        // A scheduled call only needs the time-picker fragment to be present.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("ScheduleTimePickerFragment") != null);
    }

    @Test
    public void leafThatRedirectsToALinkOpensIt() throws Exception {
        // Although this leaf has an enabled chat channel, its url redirection is expected to open
        // its data link in a view intent.
        pickFirstMenu("[{\"id\":12,\"name\":\"Status\",\"redirection_extra\":{\"option\":\"url\",\"data\":\"https://status.example.com\"},"
                + "\"channels\":{\"chat\":{\"enabled\":true,\"available\":true}}}]");
        sdk.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://status.example.com", link.getDataString());
        // Polls until a backend event mentions "external_link".
        sdk.waitUntil(() -> sdk.backend.events().stream().anyMatch(e -> e.toString().contains("external_link")));
    }

    @Test
    public void leafThatRedirectsToVoicemailAsksToRecordThenStartsTheCallService() throws Exception {
        allowRecordingOnline();
        // The redirection's data "closed" is expected back as the voicemail_reason extra.
        pickFirstMenu("[{\"id\":14,\"name\":\"After hours\",\"redirection_extra\":{\"option\":\"voicemail\",\"data\":\"closed\"},"
                + "\"channels\":{\"chat\":{\"enabled\":true,\"available\":true}}}]");
        assertRecordingAllowedStartsTheCallService(14, "closed");
    }
}
