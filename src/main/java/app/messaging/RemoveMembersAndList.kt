/*
 * Removes inbox ids, each passed through normalizeInboxId, from a group and returns its remaining
 * members mapped through serializeMember.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

/**
 * Retire des membres d'un groupe puis renvoie la liste à jour.
 */
class RemoveMembersAndList(
    private val bridge: XmtpBridge
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val groupId = args[1] as String
        val removeInboxIds = args[2] as List<String>
        val group = bridge.findGroup(bridge.client(clientId), groupId)
        // This is checked only after the group is fetched, so an empty list still creates the
        // client and fetches the group before failing.
        if (removeInboxIds.isEmpty()) throw InvalidInputException("no members")
        group.removeMembers(removeInboxIds.map { bridge.normalizeInboxId(it) })
        return group.members().map { bridge.serializeMember(it) }
    }
}
