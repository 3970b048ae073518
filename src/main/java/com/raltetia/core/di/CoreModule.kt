/*
 * Builds core dependencies: coroutine scopes, dispatchers, the process lifecycle and font helpers.
 * createScope combines a supervisor job, the given dispatcher and a handler that prints uncaught
 * exceptions, so failures are logged without stopping sibling coroutines.
 */
package com.raltetia.core.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import callbacks.EventParams
import callbacks.ResumeRegistry
import com.raltetia.core.utilities.FontResolver
import com.raltetia.core.utilities.LifecycleHandlers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CoreModule {

    /**
     * Passing the companion Key stores this element under the standard handler key, so the scope
     * finds it for uncaught exceptions.
     */
    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler)

    /**
     * With SupervisorJob, one failing child does not cancel the scope or its siblings.
     */
    fun createScope(mainDispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(SupervisorJob() + mainDispatcher + exceptionHandler)

    fun createFontFamilyStore(fontFilePathMap: Map<String, String>): EventParams = FontResolver(fontFilePathMap)

    /**
     * This lifecycle is process-wide, not tied to any single activity.
     */
    fun getLifecycle(): Lifecycle {
        return ProcessLifecycleOwner.get().lifecycle
    }

    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    fun createFontLoader(lifeCycle: Lifecycle, context: Context): ResumeRegistry {
        return LifecycleHandlers(context, lifeCycle)
    }

    /**
     * [CoroutineExceptionHandler] that prints the stack trace of uncaught exceptions.
     */
    private class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
