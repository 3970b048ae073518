package co.lorbemex.android

import android.app.Service

/** The service a screen is bound to, while it is; the screen's presenter reaches it through this. */
class ServiceHolder {
    var service: Service? = null
}
