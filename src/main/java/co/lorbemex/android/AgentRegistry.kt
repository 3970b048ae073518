package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/**
 * The agents of the communication in progress, by their chat identity ("user-<id>"), with the
 * state the SDK knows each in ([states]): [JOINED] once the agent is known, [STALE] when the
 * agent's side changed (a transfer, typing in a new chat) and the next answer from the backend
 * must tell who it is now.
 */
class AgentRegistry {
    val agents = mutableMapOf<String, Agent>()
    val states = mutableMapOf<String, Int>()

    fun register(identity: String) {
        states[identity] = JOINED
    }

    fun remove(identity: String) {
        agents.remove(identity)
        states.remove(identity)
    }

    fun findByIdentity(identity: String): Agent? = agents[identity]

    /** The chat's human agent, as registered when the chat named it. */
    fun get(chat: Chat): Agent? {
        val agent = chat.getAgent() ?: return null
        return agents["user-${agent.id}"] ?: agent
    }

    /** The call's agent, once the backend has named one whose identity isn't stale. */
    fun findAgent(call: Call): Agent? {
        val candidates = listOfNotNull(call.agent) + agents.values
        return candidates.firstOrNull { states["user-${it.id}"] != STALE }
    }

    companion object {
        const val JOINED = 1
        const val STALE = 2
    }
}
