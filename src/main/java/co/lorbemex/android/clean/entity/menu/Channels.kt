/*
 * Holds a menu's channel settings, each nullable under its serialized key, and derives from them
 * the list of Channel entries to offer. computeEnabledChannels fills enabledChannels in a fixed
 * order. It does not add the voice call channel itself; instead it wraps it into callback, upload,
 * text and deflection channels. It adds the external deflection links only when
 * hasActiveDeflectionLink finds an active one. enabledChannels is transient, and equals, hashCode
 * and toString include it, so their results change once the list has been computed.
 */
package co.lorbemex.android.clean.entity.menu

import androidx.annotation.Keep
import co.lorbemex.android.ChatChannel
import co.lorbemex.android.EmailChannel
import co.lorbemex.android.SerializedName
import co.lorbemex.android.VideoCallChannel
import co.lorbemex.android.VoiceCallChannel
import co.lorbemex.android.VoiceCallDeflectionChannel
import co.lorbemex.android.VoiceCallTextChannel
import co.lorbemex.android.VoiceCallUploadChannel
import co.lorbemex.android.VoiceCallbackChannel
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import java.io.Serializable

/**
 * Every parameter has a default, so an instance built with no arguments has no channels, an empty
 * enabledChannels and isAnyChannelAvailable false.
 */
class Channels @Keep constructor(
    @SerializedName("email") val emailChannel: EmailChannel? = null,
    @SerializedName("chat") val chatChannel: ChatChannel? = null,
    @SerializedName("video_call") private val videoCallChannel: VideoCallChannel? = null,
    @SerializedName("voice_call") val voiceCallChannel: VoiceCallChannel? = null,
    @SerializedName("external_deflection_link")
    private val externalDeflectionLinks: ExternalDeflectionLinks? = null,
    @Transient
    @JvmField
    var enabledChannels: MutableList<Channel> = ArrayList()
) : Serializable {
    /**
     * Returns true if any of [emailChannel], [chatChannel], [videoCallChannel]
     * or [voiceCallChannel] is available.
     */
    val isAnyChannelAvailable: Boolean
        get() = emailChannel?.isAvailable() == true ||
            chatChannel?.isAvailable() == true ||
            videoCallChannel?.isAvailable() == true ||
            voiceCallChannel?.isAvailable() == true

    /**
     * Computes the list of enabled channels once and keeps it.
     * @return list of enabled channels.
     */
    fun computeEnabledChannels(): List<Channel> {
        // The list is built only while empty, so a non-empty result is reused; if no channel is
        // enabled the checks run again on every call. The same mutable list is returned.
        if (enabledChannels.isEmpty()) {
            if (emailChannel != null && emailChannel.isEnabled()) {
                enabledChannels.add(emailChannel)
            }

            if (chatChannel != null && chatChannel.isEnabled()) {
                enabledChannels.add(chatChannel)
            }

            // Comparing with true treats a null callback or upload flag as disabled.
            if (voiceCallChannel != null && voiceCallChannel.getCallbackEnabled() == true) {
                enabledChannels.add(
                    VoiceCallbackChannel(
                        voiceCallChannel,
                        voiceCallChannel.getCallbackOptions()
                    )
                )
            }

            // One voice call configuration can add up to four entries, one for each flag that is
            // on.
            if (voiceCallChannel != null && voiceCallChannel.getUploadEnabled() == true) {
                enabledChannels.add(VoiceCallUploadChannel(voiceCallChannel))
            }

            if (voiceCallChannel != null && voiceCallChannel.isTextEnabled()) {
                enabledChannels.add(VoiceCallTextChannel(voiceCallChannel))
            }

            if (voiceCallChannel != null && voiceCallChannel.isDeflectionEnabled()) {
                enabledChannels.add(
                    VoiceCallDeflectionChannel(
                        voiceCallChannel
                    )
                )
            }

            // Video comes after all the voice wrappers, so the resulting order is email, chat,
            // voice entries, video, external links.
            if (videoCallChannel != null && videoCallChannel.isEnabled()) {
                enabledChannels.add(videoCallChannel)
            }

            // Links that are enabled but have no active entry are left out.
            if (externalDeflectionLinks != null && externalDeflectionLinks.isEnabled() &&
                hasActiveDeflectionLink(externalDeflectionLinks)
            ) {
                enabledChannels.add(externalDeflectionLinks)
            }
        }

        return enabledChannels
    }

    fun hasActiveDeflectionLink(links: ExternalDeflectionLinks): Boolean {
        val deflectionLinkList = links.getLinks()
        // A null or empty link list counts as no active link.
        if (deflectionLinkList == null || deflectionLinkList.isEmpty()) {
            return false
        }
        // Returns at the first active link, so the remaining links are not checked.
        for (link in deflectionLinkList) {
            if (link.isActive()) {
                return true
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Channels) {
            return false
        }

        // The cast cannot yield null after the is-check, so the !! below cannot throw.
        val channels = other as Channels?

        if (if (emailChannel != null) emailChannel != channels!!.emailChannel else channels!!.emailChannel != null) {
            return false
        }
        if (if (chatChannel != null) chatChannel != channels.chatChannel else channels.chatChannel != null) {
            return false
        }
        if (if (videoCallChannel != null) videoCallChannel != channels.videoCallChannel else channels.videoCallChannel != null) {
            return false
        }
        if (if (voiceCallChannel != null) voiceCallChannel != channels.voiceCallChannel else channels.voiceCallChannel != null) {
            return false
        }
        if (if (externalDeflectionLinks != null) externalDeflectionLinks != channels.externalDeflectionLinks else channels.externalDeflectionLinks != null) {
            return false
        }
        // Two instances with the same settings compare unequal if only one has computed its
        // enabled channels.
        return enabledChannels == channels.enabledChannels
    }

    override fun hashCode(): Int {
        // A null field contributes 0. With every field null and an empty list the result is 31 × 0
        // + 1 = 1, because an empty ArrayList hashes to 1.
        var result = if (emailChannel != null) emailChannel.hashCode() else 0
        result = 31 * result + if (chatChannel != null) chatChannel.hashCode() else 0
        result = 31 * result + if (videoCallChannel != null) videoCallChannel.hashCode() else 0
        result = 31 * result + if (voiceCallChannel != null) voiceCallChannel.hashCode() else 0
        result = 31 * result +
            if (externalDeflectionLinks != null) externalDeflectionLinks.hashCode() else 0
        // Including the mutable list means the hash changes after computeEnabledChannels fills it.
        result = 31 * result + enabledChannels.hashCode()
        return result
    }

    override fun toString(): String {
        // Private fields are printed too, including the transient list.
        return "Channels(" +
            "emailChannel=$emailChannel, " +
            "chatChannel=$chatChannel, " +
            "videoCallChannel=$videoCallChannel, " +
            "voiceCallChannel=$voiceCallChannel, " +
            "externalDeflectionLinks=$externalDeflectionLinks, " +
            "enabledChannels=$enabledChannels)"
    }
}
