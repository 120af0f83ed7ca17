/*
 * Lists one client's direct-message conversations for a single consent state, pairs each with its
 * peer inbox id, syncs those inboxes in two groups and returns one map per conversation.
 */
package app.messaging

class DmListCoroutine(
    private val bridge: XmtpBridge,
) {
    suspend operator fun invoke(clientIdRaw: Any?, consentRaw: Any?): List<Map<String, Any?>> {
        val clientId = (clientIdRaw as Number).toDouble()
        val consentState = consentRaw as String
        val client = bridge.client(clientId)
        val conversations = client.conversations
        val options = bridge.buildListConversationsOptions(
            consentStates = listOf(bridge.parseConsentStateFor(consentState)),
        )
        val dms = conversations.listDms(options)
        // A conversation whose peerInboxId call throws or yields null is dropped from both syncing
        // and the output.
        val dmInboxPairs =
            dms.mapNotNull { dm ->
                runCatching { dm.peerInboxId() }.getOrNull()?.let { inboxId ->
                    dm to inboxId
                }
            }
        val (validInboxPairs, invalidInboxPairs) =
            dmInboxPairs.partition { (dm, _) ->
                bridge.isImportedConversation(dm.id())
            }
        val invalidInboxIds = invalidInboxPairs.map { (_, inboxId) -> inboxId }
        // Conversations failing isImportedConversation sync with the default refreshState and the rest with
        // false; on a shared inbox id, + keeps the valid-side entry.
        val invalidSnapshots = bridge.syncInboxes(client, invalidInboxIds)
        val validInboxIds = validInboxPairs.map { (_, inboxId) -> inboxId }
        val validSnapshots = bridge.syncInboxes(client, validInboxIds, refreshState = false)
        val snapshots = invalidSnapshots + validSnapshots
        // Output follows dmInboxPairs order; an inbox absent from both snapshot maps gets an empty
        // address list.
        return dmInboxPairs.map { (dm, inboxId) ->
            val addresses = snapshots[inboxId] ?: emptyList()
            mapOf(
                "id" to dm.id(),
                "peerInboxId" to inboxId,
                "peerAddresses" to addresses,
                "consent" to consentState,
                "last" to bridge.checkDmConsentFor(dm),
                "imported" to bridge.isImportedConversation(dm.id()),
            )
        }
    }
}
