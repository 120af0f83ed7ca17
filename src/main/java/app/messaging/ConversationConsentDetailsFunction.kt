/*
 * Resolves a DM with a peer inbox and returns its id, consent, peer addresses and two flags as a
 * map. The conversation comes from the bridge lookup, or else the first listed DM; if neither
 * exists, a not-found exception is thrown.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.ConsentState

/**
 * Gets full consent details for a DM conversation.
 */
class ConversationConsentDetailsFunction(
    private val bridge: XmtpBridge,
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        args: Array<Any?>,
    ): Map<String, Any?> {
        val generation = (args[0] as Number).toDouble()
        val peerInboxId = args[1] as String
        val client = bridge.client(generation)
        val dms = bridge.ensureDmByInbox(client, peerInboxId)
        val conversation = bridge.findOrCreateDm(client, peerInboxId)
            ?: dms.firstOrNull()
            ?: throw ConversationNotFoundException()

        // Any failure while reading the state yields UNKNOWN rather than aborting the call.
        val consentState = runCatching { conversation.state().consentState }
            .getOrDefault(ConsentState.UNKNOWN)
        val consent = bridge.formatConsentStateFor(consentState)

        val cache = bridge.syncInboxes(client, listOf(peerInboxId))
        // A peer missing from the synced map reports an empty address list.
        val peerAddresses = cache[peerInboxId] ?: emptyList()

        // "history" reflects only whether the listed DMs were non-empty, whichever conversation
        // was chosen.
        return mapOf(
            "id" to conversation.id(),
            "peerInboxId" to peerInboxId,
            "peerAddresses" to peerAddresses,
            "consent" to consent,
            "imported" to bridge.isImportedConversation(conversation.id()),
            "history" to dms.isNotEmpty(),
        )
    }
}
