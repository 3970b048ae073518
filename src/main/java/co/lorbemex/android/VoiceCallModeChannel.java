package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

/** One entry of the channel list made from the voice channel; enabled as that channel is. */
public abstract class VoiceCallModeChannel implements Channel {
    public final VoiceCallChannel voiceCallChannel;

    protected VoiceCallModeChannel(VoiceCallChannel voiceCallChannel) {
        this.voiceCallChannel = voiceCallChannel;
    }

    @Override
    public boolean isEnabled() {
        return voiceCallChannel.isEnabled();
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass()
                && voiceCallChannel.equals(((VoiceCallModeChannel) other).voiceCallChannel);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + voiceCallChannel.hashCode();
    }
}
