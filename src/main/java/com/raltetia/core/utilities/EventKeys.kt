package com.raltetia.core.utilities

import java.util.concurrent.atomic.AtomicLong

/**
 * Keys of the event listeners: the view name plus a unique suffix, so that several listeners of
 * one view stand side by side and a lookup by view name (a prefix) finds them all.
 */
object EventKeys {
    private val counter = AtomicLong()

    fun create(viewName: String): String = "$viewName#${System.currentTimeMillis()}-${counter.incrementAndGet()}"
}

/** A listener key for this view name. */
fun String.fromViewName(): String = EventKeys.create(this)
