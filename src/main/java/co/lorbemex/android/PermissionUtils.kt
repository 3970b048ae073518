package co.lorbemex.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The runtime permissions a voice call needs: the microphone. */
object PermissionUtils {
    private val CALL_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasPermissions(context: Context?): Boolean = context != null && CALL_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for them; the answer comes to the fragment's onRequestPermissionsResult with [requestCode]. */
    @JvmStatic
    fun requestPermissions(fragment: Fragment, requestCode: Int) {
        fragment.requestPermissions(CALL_PERMISSIONS, requestCode)
    }
}
