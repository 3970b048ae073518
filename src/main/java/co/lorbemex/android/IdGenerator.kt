package co.lorbemex.android

import java.util.concurrent.atomic.AtomicInteger

/** The ids the chat gives its own messages, one after another. */
class IdGenerator {
    val counter = AtomicInteger()
}
