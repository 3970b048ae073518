/*
 * Runs application coroutines on the main dispatcher under a SupervisorJob, so one failing child
 * does not cancel the others. Uncaught exceptions reach DiagnosticExceptionHandler, which posts
 * the stack trace as an ERROR diagnostic on the separate diagnosticScope. A listener registered
 * with the ResumeRegistry cancels both scopes on onDestroy, after which no more reports are
 * launched.
 */
package com.raltetia.data.impl.repository

import callbacks.LifecycleListener
import callbacks.ResumeRegistry
import com.raltetia.data.api.DiagnosticRepository
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel

class RoktCoroutineApplicationScope(
    private val mainDispatcher: CoroutineDispatcher,
    val diagnosticRepository: DiagnosticRepository,
    val diagnosticScope: CoroutineScope,
    lifeCycleObserver: ResumeRegistry
) : CoroutineScope {
    /**
     * Must stay above coroutineContext: properties initialize top to bottom, so moving it below
     * would read it before it is set.
     */
    private val exceptionHandler = DiagnosticExceptionHandler(this)

    init {
        lifeCycleObserver.register(
            object : LifecycleListener {
                override fun onDestroy() {
                    // Cancelling a context cancels its job and so every coroutine still running in
                    // that scope.
                    this@RoktCoroutineApplicationScope.coroutineContext.cancel()
                    diagnosticScope.coroutineContext.cancel()
                }
            }
        )
    }

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + mainDispatcher + exceptionHandler

    // Reports uncaught exceptions of this scope as diagnostics
    internal class DiagnosticExceptionHandler(
        private val scope: RoktCoroutineApplicationScope
    ) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Once diagnosticScope is cancelled, for example by onDestroy, the exception is
            // dropped rather than reported.
            if (scope.diagnosticScope.isActive) {
                scope.diagnosticScope.launch {
                    scope.diagnosticRepository.postDiagnostics(
                        DiagnosticErrorTypeModel.ERROR,
                        exception.stackTraceToString(),
                        SeverityModel.ERROR,
                        null,
                        null
                    )
                }
            }
        }
    }
}
