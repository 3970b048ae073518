/*
 * Runs a suspending call several times with exponentially growing pauses, falling back to an
 * optional default. isRetryable is the default filter that picks which failures earn another
 * attempt.
 */
@file:JvmName("RoktNetworkDataSourceImplKt")

package com.raltetia.network

import kotlinx.coroutines.delay
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.math.pow

public suspend fun <T> retrying(
    defaultValue: T? = null,
    times: Int = 3,
    delayFn: (Int) -> Long = { attempt -> (100L * 2.0.pow(attempt - 1)).toLong() },
    shouldRetry: (Throwable) -> Boolean = { throwable -> isRetryable(throwable) },
    block: suspend () -> T,
): T {
    try {
        // With times = 3, the loop makes two guarded attempts and the call after it is the third;
        // a times of 0 or 1 gives one attempt.
        repeat((times - 1).coerceAtLeast(0)) { attempt ->
            try {
                return block()
            } catch (e: Exception) {
                // A rethrow here still reaches the outer catch, so it also yields defaultValue
                // when one is set.
                if (e is CancellationException || !shouldRetry(e)) throw e
                // With the default delayFn, the pauses are 100 ms and then 200 ms.
                delay(delayFn(attempt + 1))
            }
        }
        return block()
    } catch (e: Exception) {
        // Cancellation always propagates; other failures fall back to the default value when one is given
        if (e is CancellationException) throw e
        return defaultValue ?: throw e
    }
}

/**
 * Only timeouts and HTTP 500, 502 and 503 return true.
 */
internal fun isRetryable(throwable: Throwable): Boolean {
    when {
        throwable is TimeoutException || throwable is SocketTimeoutException -> {
            return true
        }

        throwable is HttpException -> {
            when (throwable.code()) {
                500, 502, 503 -> {
                    return true
                }

                else -> { }
            }
        }
    }
    return false
}
