package co.lorbemex.android

import android.view.View
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity

/** Accept on the ringing screen: the presenter takes the call. */
class AcceptCallClickListener(private val activity: UjetIncomingCallActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presenter.acceptCall()
    }
}
