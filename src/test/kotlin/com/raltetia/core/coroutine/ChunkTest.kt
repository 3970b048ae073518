package com.raltetia.core.coroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Events are sent in batches of at most 20, one batch per 25 ms window, in the order they came. */
class ChunkTest {
    @Test
    fun burstIsSplitIntoBoundedBatchesAndLaterEventsGoInALaterBatch() = runBlocking {
        val events = flow {
            (1..45).forEach { emit(it) }
            delay(200)
            emit(46)
        }

        val batches = events.chunk(intervalMs = 25, maxSize = 20).toList()

        assertTrue(batches.all { it.size in 1..20 })
        assertEquals((1..46).toList(), batches.flatten())
        assertEquals(listOf(46), batches.last())
    }
}
