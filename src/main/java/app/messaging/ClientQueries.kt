/*
 * Small read-only lookups on an open client that answer with a map for JavaScript. fetchMap
 * reads when one inbox last read one conversation (DM or group); an unknown conversation is an
 * IllegalArgumentException, which the caller turns into bad input.
 */
package app.messaging

import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.SDKClient

/** Read-only client lookups. */
object ClientQueries {
    /**
     * `{conversationId, inboxId, lastReadNs}` for conversation [conversationId] and member
     * [inboxId]; lastReadNs is the read time in nanoseconds as a decimal string, or null when that
     * inbox has not read the conversation.
     */
    suspend fun fetchMap(client: SDKClient, conversationId: String, inboxId: String): Map<String, Any?> {
        require(conversationId.isNotBlank() && inboxId.isNotBlank()) { "ids" }
        val readTimes = when (val conversation = client.conversations.getById(conversationId)) {
            is Conversation.Dm -> conversation.dm.lastReadTimes()
            is Conversation.Group -> conversation.group.lastReadTimes()
            null -> throw IllegalArgumentException("no such conversation")
        }
        return mapOf(
            "conversationId" to conversationId,
            "inboxId" to inboxId,
            "lastReadNs" to readTimes[inboxId]?.ns?.toString(),
        )
    }
}
