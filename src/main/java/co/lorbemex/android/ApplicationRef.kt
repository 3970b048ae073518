package co.lorbemex.android

import android.app.Application
import java.lang.ref.WeakReference

/** The host application that initialized the SDK, held weakly. */
class ApplicationRef(application: Application) {
    val applicationReference = WeakReference(application)
}
