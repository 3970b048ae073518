package com.raltetia.core.di

/**
 * The dispatcher qualifiers. See [IO] and [MAIN].
 */
internal enum class RoktDispatchers {
    IO,
    MAIN
}
