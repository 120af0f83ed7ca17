package app.messaging

import kotlinx.coroutines.CompletableDeferred
import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.addMembers

class XmtpBridge {

    // ── messaging ─────────────────────────────────────────────────────────────

    private suspend fun conversationSync(t: CompletableDeferred<*>): Any? = t.await()

    // Syncs every DM known for the inbox and returns the summed sync results.
    private suspend fun dmBatchSend(args: Array<Any?>): Double {
        // Every handler reads a positional argument array whose first element is a numeric client
        // id, passed to createClient as a Double.
        val client = createClient((args[0] as Number).toDouble())
        val inboxId = args[1] as String
        // A null from findOrCreateDm is dropped, and the rest is joined with every DM from
        // ensureDmByInbox, so one inbox can contribute several conversations.
        val dms = listOfNotNull(findOrCreateDm(client, inboxId)) + ensureDmByInbox(client, inboxId)
        // The call fails only when both sources come back empty, instead of returning a total of
        // 0.0.
        if (dms.isEmpty()) {
            throw DmNotFoundException()
        }
        var total = 0.0
        for (dm in dms) {
            total += syncConversation(client, Conversation.Dm(dm))
        }
        return total
    }

    private suspend fun groupMembers(args: Array<Any?>): List<Any?> {
        val inboxIds = (args[2] as List<*>)

        val client = createClient((args[0] as Number).toDouble())
        val group = findGroup(client, args[1] as String)

        // This check runs after the group lookup, so a failed lookup surfaces before an empty-list
        // error.
        if (inboxIds.isEmpty()) {
            throw InvalidInputException("no members")
        }
        // Counts current members plus requested ids against 50; for example, 48 existing plus 3
        // requested gives 51 and throws before anything is added.
        if (group.members().size + inboxIds.size > 50) {
            throw ArrayUtil()
        }

        addMembers(group, resolveMembers(client, inboxIds))
        // Members are read again after the add, so the result lists the whole group.
        return group.members().map { serializeMember(it) }
    }

    private suspend fun groupReadReceipt(args: Array<Any?>): Any {
        val client = createClient((args[0] as Number).toDouble())
        val group = findGroup(client, args[1] as String)
        return group.sendReadReceipt(null)
    }

    private suspend fun conversationStream(t: CompletableDeferred<*>): Any? = t.await()

    private suspend fun groupSend(args: Array<Any?>): Any? {
        val client = createClient((args[0] as Number).toDouble())
        val group = findGroup(client, args[1] as String)
        return syncConversation(client, Conversation.Group(group))
    }

    // ── lookup ────────────────────────────────────────────────────────────────

    private suspend fun dmLookupByIdentity(args: Array<Any?>): Any {
        val clientId = (args[0] as Number).toDouble()
        val identity = args[1] as String
        val limit = (args[2] as Number).toInt()
        val client = createClient(clientId)
        // An identity with no DM yields an empty list rather than an error.
        val dm = client.conversations.getDmByIdentity(toPublicIdentity(identity))
            ?: return emptyList<Any?>()
        // The limit is clamped into 1..500, so 0 becomes 1 and 1000 becomes 500.
        return listDmMessages(dm, limit.coerceIn(1, 500))
    }
}
