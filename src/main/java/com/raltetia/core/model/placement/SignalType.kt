package com.raltetia.core.model.placement

import com.raltetia.core.model.event.EventTypeModel

/**
 * The event a response option sends when chosen.
 */
enum class SignalType { SignalResponse, SignalGatedResponse }

/** The event type that a chosen response option posts. */
fun SignalType.toEventType(): EventTypeModel = when (this) {
    SignalType.SignalResponse -> EventTypeModel.SignalResponse
    SignalType.SignalGatedResponse -> EventTypeModel.SignalGatedResponse
}
