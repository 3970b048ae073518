/*
 * Shared no-op callback for any () -> Unit parameter; invoking it does nothing.
 */
package com.raltetia.roktsdk.ui

internal object RoktScreenEmptyAction : () -> Unit { override fun invoke() {} }
