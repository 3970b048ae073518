package co.lorbemex.android.clean.entity.menu.channel;

/** One way to reach support that a menu offers; the channel list shows the enabled ones. */
public interface Channel {
    boolean isEnabled();
}
