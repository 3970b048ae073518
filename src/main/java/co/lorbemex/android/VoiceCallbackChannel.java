package co.lorbemex.android;

/** An instant call: the agent calls back, at one of the callback options. */
public class VoiceCallbackChannel extends VoiceCallModeChannel {
    public final String[] callbackOptions;

    public VoiceCallbackChannel(VoiceCallChannel voiceCallChannel, String[] callbackOptions) {
        super(voiceCallChannel);
        this.callbackOptions = callbackOptions;
    }
}
