package co.lorbemex.android

/**
 * The agents of the communication in progress, by their chat identity ("user-<id>"), with the
 * state the SDK knows each in: [JOINED] once the agent is known, [STALE] when a push says the
 * agent changed and the next answer from the backend must tell who it is now.
 */
class AgentRegistry {
    val agents = mutableListOf<Agent>()
    val identityStatuses = mutableMapOf<String, Int>()

    fun register(identity: String) {
        identityStatuses[identity] = JOINED
    }

    /** The call's agent, once the backend has named one whose identity isn't stale. */
    fun findAgent(call: Call): Agent? {
        val candidates = listOfNotNull(call.agent) + agents
        return candidates.firstOrNull { identityStatuses["user-${it.id}"] != STALE }
    }

    companion object {
        const val JOINED = 1
        const val STALE = 2
    }
}
