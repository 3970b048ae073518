/*
 * Connects a flow operator's upstream collection to ChannelFlow's channel machinery, and
 * subclasses supply only flowCollect. collect picks one of three paths: it calls flowCollect
 * directly in the caller, runs it in a changed context without dispatch, or hands off to
 * ChannelFlow's collect. collectTo is the producer-side entry, wrapping the scope in a
 * SendingCollector.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

public abstract class ChannelFlowOperator<S, T>(
    @JvmField public val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when channel creation is optional
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // Merges the operator's context into the collector's, so equality below means the
            // operator changes nothing about where collection runs.
            val newContext = collectContext.newCoroutineContext(context)
            if (newContext == collectContext) {
                flowCollect(collector)
                return
            }
            // Only non-dispatcher elements differ, so the upstream can switch context in place
            // without a thread hop.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                collectWithContextUndispatched(collector, newContext)
                return
            }
        }
        // Any other case, or a capacity other than optional, needs channel-based collection.
        super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) {
        // Runs the upstream in newContext without dispatch; values are still emitted in the caller's context
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        withContextUndispatched(newContext, block = { flowCollect(it) }, value = originalContextCollector)
    }

    override fun toString(): String = "$upstream -> ${super.toString()}"
}
