/*
 * Finds or creates the DM for an inbox id and returns a nanosecond timestamp as a decimal string,
 * or null when neither lookup yields one.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.inboxId

class LatestReadTimeLambda(private val xmtp: XmtpBridge) : suspend (CoroutineScope, Array<out Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        val generation = (args[0] as Number).toDouble()
        val addressRaw = args[1] as String
        val client = xmtp.client(generation)
        val dm = xmtp.findOrCreateDm(client, addressRaw)
        val ownInboxId = client.inboxId()
        // Sent time of the own latest supported message, else the newest read time of the other members.
        // Up to 500 messages are read, as for a group, so newer unsupported ones are passed over.
        val lastOwn = runCatching {
            val processable = dm.messages(
                xmtp.buildListMessagesOptions(500, ownInboxId)
            ).firstOrNull { xmtp.isContentTypeSupported(it.contentType) }
            processable?.sentAt?.ns
        }.getOrNull()
        // The own inbox id is filtered out so the user's own read time never counts, and an empty
        // map gives null.
        return lastOwn?.toString() ?: runCatching {
            dm.lastReadTimes()
                .filterKeys { it != ownInboxId }
                .values
                .maxOfOrNull { it.ns }
                ?.toString()
        }.getOrNull()
    }
}
