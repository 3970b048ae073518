package com.raltetia.core.utilities

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import com.raltetia.core.ui.UiAction

/** The activity this context belongs to, found through the wrappers around it. */
tailrec fun Context.findActivity(): Activity =
    when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> error("No activity for $this")
    }

/** Opens the URL in the app that handles it, and says whether that worked. */
fun Context.open(
    url: String,
    onSuccess: () -> Unit,
    onError: (UiAction.UrlError) -> Unit,
) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        onSuccess()
    } catch (e: Exception) {
        onError(UiAction.UrlError(e))
    }
}
