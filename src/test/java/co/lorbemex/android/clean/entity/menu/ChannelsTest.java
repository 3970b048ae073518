/*
 * Plain JUnit tests, with no Android runtime, that parse menu JSON through DefaultSerializer and
 * check the channel list Channels computes from it. The first test uses a full menu and checks
 * which channels are kept, in what order, along with availability, the voice value, the
 * after-hours text and the leaf flag. The second checks a link block whose only link is inactive.
 */
package co.lorbemex.android.clean.entity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import co.lorbemex.android.ChatChannel;
import co.lorbemex.android.DefaultSerializer;
import co.lorbemex.android.EmailChannel;
import co.lorbemex.android.VoiceCallTextChannel;
import co.lorbemex.android.VoiceCallbackChannel;
import co.lorbemex.android.clean.entity.menu.channel.Channel;
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks;

/** A menu from the server lists its enabled channels in the channel screen's order. */
public class ChannelsTest {
    /**
     * One serializer shared by both tests; fromJson takes the JSON text and the target class.
     */
    private final DefaultSerializer serializer = new DefaultSerializer();

    @Test
    public void menuListsEnabledChannelsInOrder() {
        // Chat is listed before email and video_call is disabled, which the asserts below rely on
        // to show both ordering and filtering.
        Menu menu = serializer.fromJson("{\"id\":7,\"name\":\"Billing\",\"channels\":{"
                + "\"chat\":{\"enabled\":true,\"available\":true},"
                + "\"email\":{\"enabled\":true,\"available\":false},"
                + "\"video_call\":{\"enabled\":false},"
                + "\"voice_call\":{\"enabled\":true,\"available\":true,\"value\":\"+15550100\","
                + "\"callback_enabled\":true,\"callback_options\":[\"now\"],\"text_enabled\":true},"
                + "\"external_deflection_link\":{\"enabled\":true,\"links\":[{\"enabled\":true,\"active\":true,\"title\":\"FAQ\"}]}},"
                + "\"settings\":[{\"after_hours\":{\"message\":{\"text\":\"Closed\",\"enabled\":true}}}]}", Menu.class);

        List<Channel> channels = menu.getChannels().computeEnabledChannels();
        // Five entries: email, chat, a voice callback and a voice text channel from the voice_call
        // block, and the links; the disabled video_call is dropped.
        assertEquals(5, channels.size());
        // Email comes first although the JSON lists chat first, so the order is fixed by the code,
        // not by the JSON; email is also kept though its "available" is false.
        assertTrue(channels.get(0) instanceof EmailChannel);
        assertTrue(channels.get(1) instanceof ChatChannel);
        assertTrue(channels.get(2) instanceof VoiceCallbackChannel);
        assertTrue(channels.get(3) instanceof VoiceCallTextChannel);
        assertTrue(channels.get(4) instanceof ExternalDeflectionLinks);
        // True because chat and voice_call are marked available.
        assertTrue(menu.getChannels().isAnyChannelAvailable());
        // The menu's channel value comes from the voice_call block's value field.
        assertEquals("+15550100", menu.getChannelValue());
        assertEquals("Closed", menu.getAfterHoursSetting().getMessage().getText());
        // The JSON gives this menu no children field, and it counts as a leaf.
        assertTrue(menu.isLeaf());
    }

    @Test
    public void linksCountOnlyWhenOneIsActive() {
        Channels channels = serializer.fromJson("{\"external_deflection_link\":{\"enabled\":true,"
                + "\"links\":[{\"enabled\":true,\"active\":false}]},\"chat\":{\"enabled\":true}}", Channels.class);
        // Two enabled blocks yield one channel: an enabled link block whose only link is inactive
        // does not add one.
        assertEquals(1, channels.computeEnabledChannels().size());
        // False because chat has no "available" flag and the only link is inactive.
        assertFalse(channels.isAnyChannelAvailable());
    }
}
