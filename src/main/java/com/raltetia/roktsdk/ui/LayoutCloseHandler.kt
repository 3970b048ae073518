package com.raltetia.roktsdk.ui

/** A placement on screen that the host can close through Rokt.close(). */
fun interface LayoutCloseHandler {
    fun closeLayout()
}
