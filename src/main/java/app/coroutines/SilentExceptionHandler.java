/*
 * Coroutine context element that registers itself as the context's exception handler and does
 * nothing when an exception reaches it.
 */
package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

// Coroutine exception handler that ignores every uncaught exception.
public final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private volatile Object _preHandler;

    public SilentExceptionHandler() {
        // The handler key lets coroutine machinery find this element in a context.
        super(CoroutineExceptionHandler.Key);
        _preHandler = this;
    }

    @Override public void handleException(CoroutineContext context, Throwable exception) {}
}
