/*
 * Each call yields a fresh Compose Boolean state that begins as false.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsLoadEventSentState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
