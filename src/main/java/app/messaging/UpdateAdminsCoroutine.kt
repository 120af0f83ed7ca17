/*
 * Adds or removes one normalized inbox id as a group admin, picked by a boolean, and returns every
 * member mapped by serializeMember.
 */
package app.messaging

class UpdateAdminsCoroutine(
    private val owner: XmtpBridge,
) {
    suspend operator fun invoke(args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val groupId = args[1] as String
        val inboxId = args[2] as String
        val add = args[3] as Boolean
        val client = owner.client(clientId)
        val group = owner.findGroup(client, groupId)
        if (add) {
            group.addAdmin(owner.normalizeInboxId(inboxId))
        } else {
            group.removeAdmin(owner.normalizeInboxId(inboxId))
        }
        // Members are read only after the admin change has been awaited.
        return group.members().map { member -> owner.serializeMember(member) }
    }
}
