/*
 * Each call creates a new Compose MutableState<Int> that starts at 0.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CurrentOfferState : () -> MutableState<Int> {
    override fun invoke() = mutableStateOf(0)
}
