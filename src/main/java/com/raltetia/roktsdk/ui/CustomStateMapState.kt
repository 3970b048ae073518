/*
 * Each call wraps a new empty String-to-Int mutable map in fresh Compose state.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CustomStateMapState : () -> MutableState<MutableMap<String, Int>> {
    override fun invoke() = mutableStateOf(mutableMapOf<String, Int>())
}
