/*
 * Upload entry of the channel list, built on the voice channel.
 */
package co.lorbemex.android;

public class VoiceCallUploadChannel extends VoiceCallModeChannel {
    public VoiceCallUploadChannel(VoiceCallChannel voiceCallChannel) {
        super(voiceCallChannel);
    }
}
