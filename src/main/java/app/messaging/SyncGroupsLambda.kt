/*
 * Takes an epoch and a consent string, and returns summaries of the groups whose consent matches
 * that string. Before listing, it marks as allowed the unknown-consent groups that this inbox
 * added itself. Each of those updates is best-effort, so an "unknown" listing leaves out the
 * updated groups. Only the final listing can throw to the caller.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.inboxId

internal class SyncGroupsLambda(private val bridge: XmtpBridge) :
    suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val epoch = (args[0] as Number).toDouble()
        val consent = args[1] as String
        val client = bridge.client(epoch)

        // For the "unknown" filter the conversations are synced first; a failed
        // sync is ignored.
        if (consent == "unknown") {
            try {
                client.conversations.sync()
            } catch (e: Throwable) {
            }
        }

        // Groups of unknown consent that this inbox added itself are allowed,
        // each on a best-effort basis.
        val pending = try {
            client.conversations.listGroups(
                bridge.buildListConversationsOptions(listOf(ConsentState.UNKNOWN)),
            )
        } catch (e: Throwable) {
            emptyList()
        }
        // If addedByInboxId throws, the result is treated as null, so that group never matches.
        val ownGroups = pending.filter { group ->
            runCatching { group.addedByInboxId() }.getOrNull() == client.inboxId()
        }
        for (group in ownGroups) {
            try {
                group.updateConsentState(ConsentState.ALLOWED)
            } catch (e: Throwable) {
            }
        }

        val options = bridge.buildListConversationsOptions(listOf(bridge.parseConsentStateFor(consent)))
        // Unlike the earlier steps, a failure here is not caught.
        val groups = client.conversations.listGroups(options)
        return groups.map { bridge.groupSummary(it, consent) }
    }
}
