/*
 * Deflection entry of the channel list, built on the voice channel.
 */
package co.lorbemex.android;

public class VoiceCallDeflectionChannel extends VoiceCallModeChannel {
    public VoiceCallDeflectionChannel(VoiceCallChannel voiceCallChannel) {
        super(voiceCallChannel);
    }
}
