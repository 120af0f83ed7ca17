/*
 * Adds ids of describable messages in one conversation to a caller-owned set; ids already present
 * count toward the 2000 cap, so a full set triggers no fetch.
 */
package app.messaging

import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.messages

internal class MessageCollectCoroutine(
    private val ids: MutableSet<String>,
    private val bridge: XmtpBridge,
    private val sinceNs: Long?,
) {
    // Pages backwards through the conversation until 2000 ids are collected or 2000 messages were fetched.
    suspend fun collectPage(conversation: Conversation) {
        var fetched = 0
        var offsetNs: Long? = null
        while (ids.size < 2000 && fetched < 2000) {
            val options = bridge.buildListMessagesOptions(
                limit = 1000,
                sentBeforeNs = offsetNs,
                sentAfterNs = sinceNs,
            )
            // A failed fetch counts as an empty page and ends the loop.
            val messages =
                runCatching { conversation.messages(options) }
                    .getOrDefault(emptyList())
            if (messages.isEmpty()) break
            for (message in messages) {
                if (bridge.describeMessage(message) != null && ids.size < 2000) {
                    ids.add(message.id)
                }
            }
            fetched += messages.size
            // A short page ends paging: 1000 then 400 gives fetched = 1400 after two requests.
            if (messages.size < 1000) break
            offsetNs = messages.last().sentAt.ns
        }
    }
}
