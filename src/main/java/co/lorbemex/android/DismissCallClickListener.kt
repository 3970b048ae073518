package co.lorbemex.android

import android.view.View
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity

/** Decline on the ringing screen: the presenter turns the call down. */
class DismissCallClickListener(private val activity: UjetIncomingCallActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presenter.declineCall()
    }
}
