/*
 * Adapts kotlin.random's platform random to ThreadLocalRandom, calling current() on every use so
 * each thread draws from its own generator. Bounded long, double and int ranges go straight to
 * ThreadLocalRandom, and other methods go through impl.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * An implementation of a random number generator that uses the
 * [java.util.concurrent.ThreadLocalRandom] instance.
 */
internal class ThreadLocalRandomImpl : AbstractPlatformRandom() {
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

    override val impl: Random get() = ThreadLocalRandom.current()
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
