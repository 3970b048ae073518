package com.raltetia.core.coroutine

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/**
 * Emits lists of at most maxSize items, one per intervalMs tick or upstream end; empty lists are
 * never emitted.
 */
fun <T> Flow<T>.chunk(intervalMs: Long, maxSize: Int): Flow<List<T>> =
    channelFlow {
        coroutineScope {
            val upstreamCollection = Job() // input flow completion

            // buffers the upstream values until they are taken in chunks
            val upstream = produce<T>(capacity = maxSize) {
                this@chunk.collect { value ->
                    // redirect values to the buffering channel
                    this@produce.channel.send(value)
                }
                upstreamCollection.complete()
            }

            do {
                // upstream completion flushes the last chunk and stops, a timeout flushes and goes on
                val shouldContinue = select<Boolean> {
                    upstreamCollection.onJoin {
                        val list = upstream.fillChunk(maxSize = maxSize)
                        if (list.isNotEmpty())
                            this@channelFlow.send(list)
                        false
                    }
                    // Each loop pass restarts this timeout, so ticks follow the previous flush.
                    onTimeout(intervalMs) {
                        val list = upstream.fillChunk(maxSize = maxSize)
                        if (list.isNotEmpty())
                            this@channelFlow.send(list)
                        true
                    }
                }
            } while (shouldContinue)
        }
    }

/**
 * Tries to fill a list with a buffered [ReceiveChannel] elements up to [maxSize].
 */
fun <T> ReceiveChannel<T>.fillChunk(
    list: MutableList<T> = mutableListOf(),
    maxSize: Int
): List<T> {
    while (list.size != maxSize) {
        val result = tryReceive()
        // Fails when the buffer is empty or the channel is closed.
        if (result.isFailure) {
            // a channel closed with a cause rethrows it, otherwise the partially built chunk is returned
            result.exceptionOrNull()?.let { throw it }
            return list
        }
        list += result.getOrThrow()
    }
    return list
}
