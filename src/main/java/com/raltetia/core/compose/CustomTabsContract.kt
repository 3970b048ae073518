/*
 * Activity result contract that opens a URL in a Custom Tab and hands back the moveToNextOffer
 * flag stored while building the intent; URL parsing failures go to onError.
 */
package com.raltetia.core.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.browser.customtabs.CustomTabsIntent
import com.raltetia.core.ui.UiAction

internal class CustomTabsContract(
    private val onError: (UiAction.UrlError) -> Unit
) : ActivityResultContract<InternalUrl, Boolean>() {

    var moveToNextOffer = false
        private set

    /**
     * Ignores the result code and intent, returning the flag from the last createIntent that
     * parsed without error.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = moveToNextOffer

    override fun createIntent(context: Context, input: InternalUrl): Intent = CustomTabsIntent.Builder().build().intent.apply {
        try {
            data = Uri.parse(input.url)
            moveToNextOffer = input.moveToNextOffer
        } catch (e: Exception) {
            onError(UiAction.UrlError(e, input.moveToNextOffer))
        }
    }
}
