package co.lorbemex.android

/**
 * A chat's status as the server names it. The chat service routes on the declaration order:
 * 0 waits for an agent, 1 and 6 connect, 3 to 5 end, 2 and 7 only update.
 */
enum class ChatStatus(val key: String) {
    Queued("queued"),
    Assigned("assigned"),
    Switching("switching"),
    Finished("finished"),
    Dismissed("dismissed"),
    Abandoned("abandoned"),
    VaAssigned("va_assigned"),
    Recovered("recovered")
}
