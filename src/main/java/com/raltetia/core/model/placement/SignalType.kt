package com.raltetia.core.model.placement

/**
 * The event a response option sends when chosen.
 */
enum class SignalType { SignalResponse, SignalGatedResponse }
