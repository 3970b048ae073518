/*
 * Each call returns a new Compose MutableState<Boolean> that starts as false.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DidSendFirstPositiveEventState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
