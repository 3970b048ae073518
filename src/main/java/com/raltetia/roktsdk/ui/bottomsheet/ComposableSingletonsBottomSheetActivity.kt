package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.runtime.Composable

/**
 * One shared instance, created once when the object is first used.
 */
object `ComposableSingletons$BottomSheetActivityKt` {
  // Composable content that draws nothing.
  internal val `lambda-1`: @Composable () -> Unit = {}
}
