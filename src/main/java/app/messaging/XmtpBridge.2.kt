/*
 * Messaging operations resolve a client from a numeric handle, then act on its installations,
 * groups or DMs. Group calls look the group up by id and pass it, wrapped as a group conversation,
 * to shared send helpers. Revocation checks its input before signing with the current address. DM
 * reads fall back to duplicate conversations with the same peer when the resolved one is empty.
 */
package app.messaging

import android.util.Log
import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.inboxState
import uniffi.xmtp_sdk.installationId
import uniffi.xmtp_sdk.revokeInstallations

/**
 * Native XMTP calls. Each one resolves its client from the handle it is given.
 */
object XmtpBridge {

    /**
     * Revokes the given installations of our inbox and returns the installation
     * ids that remain afterwards. Our own installation can't be revoked here.
     */
    suspend fun revokeOtherInstallations(handle: Double, installationIds: List<String>): List<String> {
        val client = clientFor(handle)
        // Rejects an empty list, more than 16 ids, any id not matching the pattern, or a list that
        // contains this client's own installation id. For example, 17 ids throw before anything is
        // revoked.
        if (installationIds.isEmpty() || installationIds.size > 16 ||
            !installationIds.all { INSTALLATION_ID_REGEX.matches(it) } ||
            installationIds.contains(client.installationId())
        ) {
            throw InvalidArgumentException("installation ids")
        }
        // Revocation is signed with the current address, so the call throws when there is none.
        val address = currentAddress() ?: throw MissingEoaException()
        client.revokeInstallations(SignerImpl(address, handle.toLong()), installationIds)
        // The remaining ids are read back from the inbox state after revocation rather than
        // computed from the input.
        return client.inboxState(true).installations.map { it.id }
    }

    /** Pulls the latest state of a group from the network. */
    suspend fun syncGroup(handle: Double, groupId: String): Any? {
        val group = findGroup(clientFor(handle), groupId)
        group.sync()
        // Always returns null, so callers only learn that the sync finished.
        return null
    }

    /** Sends a text to a group. */
    suspend fun sendGroupText(handle: Double, groupId: String, text: String) =
        sendText(Conversation.Group(findGroup(clientFor(handle), groupId)), text)

    /** Sends encoded content to a group. */
    suspend fun sendGroupContent(
        handle: Double,
        groupId: String,
        authority: String,
        typeId: String,
        parameters: Map<String, String>,
        content: String,
    ) = sendContent(Conversation.Group(findGroup(clientFor(handle), groupId)), authority, typeId, parameters, content)

    /** Messages of the DM with a peer, at most [limit] (kept within 1..500). */
    suspend fun dmMessages(handle: Double, peerAddress: String, limit: Int): List<*> {
        val client = clientFor(handle)
        // For example, a limit of 0 becomes 1 and 1000 becomes 500.
        val pageSize = limit.coerceIn(1, 500)
        // When DMs with the peer are already known, messages come from the peer listing and no DM
        // is resolved.
        if (knownDms(client, peerAddress).isNotEmpty()) {
            return listPeerMessages(client, peerAddress, pageSize)
        }
        val dm = ensureDmByInbox(client, peerAddress)
        val messages = listDmMessages(dm, pageSize)
        if (messages.isNotEmpty()) return messages
        // The resolved DM reads empty: look for another copy with this peer that has messages.
        val copies = runCatching { dm.duplicateDms().filter { it.id() != dm.id() } }.getOrDefault(emptyList())
        // Each copy is probed with a load of 5 messages. A failed load records -1, so that copy is
        // never chosen below.
        val counts = copies.map { copy -> copy to runCatching { loadMessages(copy, 5).size }.getOrDefault(-1) }
        val summary = counts.joinToString { (copy, count) -> "${copy.id().take(8)}:$count" }
        Log.w(
            "XmtpNative",
            "dm ${dm.id().take(8)} reads empty; other copies with this peer: ${summary.ifEmpty { "none" }}",
        )
        // The first copy with a positive count is re-read at the full page size. Otherwise the
        // empty list from the resolved DM is returned.
        return counts.firstOrNull { it.second > 0 }?.first?.let { listDmMessages(it, pageSize) } ?: messages
    }

}
