package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the device's email app with a message to support started. */
object EmailUtils {
    @JvmStatic
    fun sendEmail(context: Context, email: String?, subject: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(email.orEmpty()))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
