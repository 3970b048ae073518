package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.model.CallDeflection
import co.lorbemex.android.data.model.CallDeflectionType

/**
 * Shows the ways out that the call's menu offers; a pick goes back to the call screen with the
 * address or number it needs, and "stay on hold" just closes.
 */
class CallDeflectionPresenterImpl(
    private val context: Context,
    private val menuId: Int,
    private val deflections: CallDeflection?,
    private val view: CallDeflectionView
) : CallDeflectionPresenter {
    override fun start() {
        val deflections = deflections ?: return
        if (!view.isViewAdded()) return
        deflections.email?.let {
            view.setChannelInfo(R.id.channel_email, context.getString(R.string.ujet_channel_menu_email), it, CallDeflectionType.Email)
        }
        if (deflections.isScheduledCall) {
            view.setChannelInfo(
                R.id.channel_scheduled_call, context.getString(R.string.ujet_channel_menu_scheduled_call),
                context.getString(R.string.ujet_channel_menu_scheduled_call_subtitle), CallDeflectionType.ScheduledCall
            )
        }
        deflections.phoneNumber?.let {
            view.setChannelInfo(R.id.channel_phone, context.getString(R.string.ujet_channel_menu_phone_call), it, CallDeflectionType.Phone)
        }
        if (deflections.isVoicemail) {
            view.setChannelInfo(R.id.channel_voicemail, context.getString(R.string.ujet_channel_menu_voicemail), null, CallDeflectionType.Voicemail)
        }
    }

    override fun onDeflectionSelected(type: CallDeflectionType) {
        val source = when (type) {
            CallDeflectionType.Email -> deflections?.email
            CallDeflectionType.Phone -> deflections?.phoneNumber
            else -> null
        }
        if (!view.isViewAdded()) return
        view.sendDeflectionResult(menuId, type, source)
        view.close()
    }

    override fun onCancel() {
        if (view.isViewAdded()) view.close()
    }
}
