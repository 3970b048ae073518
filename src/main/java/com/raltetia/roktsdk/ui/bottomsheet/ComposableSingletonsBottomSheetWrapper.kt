package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import i.b_2
import k.c_2

/**
 * Shared content lambdas, each built once when the object is first used.
 */
object `ComposableSingletons$BottomSheetWrapperKt` {
  // Composable content that draws nothing.
  internal val `lambda-1`: @Composable () -> Unit = {}

  // Icon without a content description.
  internal val `lambda-2`: @Composable () -> Unit = {
    Icon(c_2.a(b_2.a), "")
  }
}
