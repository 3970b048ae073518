/*
 * Text entry of the channel list, built on the voice channel.
 */
package co.lorbemex.android;

public class VoiceCallTextChannel extends VoiceCallModeChannel {
    public VoiceCallTextChannel(VoiceCallChannel voiceCallChannel) {
        super(voiceCallChannel);
    }
}
