package com.raltetia.roktsdk.ui

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to RoktViewModel.sendAttributes
internal class RoktEventHandler(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver, RoktViewModel::class.java,
    "sendAttributes",
    "sendAttributes(Ljava/util/Map;)V",
    0
), (Map<String, String>) -> Unit {
    /**
     * The cast requires the bound receiver to be a RoktViewModel, or it throws ClassCastException.
     */
    override fun invoke(p0: Map<String, String>) {
        (receiver as RoktViewModel).sendAttributes(p0)
    }
}
