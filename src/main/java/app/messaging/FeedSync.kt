/*
 * Collects feed messages from direct-message chats whose consent state is allowed, and turns each
 * one into a plain map with base64 content. Both public functions first try `syncAll`, then list
 * up to 500 DMs. They page through each DM's messages oldest first using `listDmMessages`, and
 * keep only what `messageToMap` accepts. `syncChatsAndMessages` also reads per-peer cursors from
 * JSON and reports, for each chat, how far it scanned and whether it reached the end. Both results
 * are deduplicated by message id and sorted by send time.
 */
package app.messaging

import android.util.Base64
import org.json.JSONObject
import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.ConversationOrder
import uniffi.xmtp_sdk.Dm
import uniffi.xmtp_sdk.ListConversationsOptions
import uniffi.xmtp_sdk.ListMessagesOptions
import uniffi.xmtp_sdk.Message
import uniffi.xmtp_sdk.MessageOrder
import uniffi.xmtp_sdk.SDKClient
import uniffi.xmtp_sdk.Timestamp

object FeedSync {
    val feedContentTypes = setOf("feed-grant", "feed-event", "feed-reply")

    /**
     * Returns null, so the message is dropped, unless the authority is "feeds.example", the type
     * is in `feedContentTypes`, the major version is 1 and the encoded content is at most 65,536
     * bytes.
     */
    private fun messageToMap(message: Message, peerInboxId: String?): Map<String, Any?>? {
        val contentType = message.contentType ?: return null
        if (contentType.authorityId != "feeds.example" ||
            contentType.typeId !in feedContentTypes ||
            contentType.versionMajor != 1u
        ) {
            return null
        }
        val encoded = message.encoded ?: return null
        val content = encoded.content ?: return null
        if (content.size > 64 * 1024) return null
        return mapOf(
            "id" to message.id,
            "peerInboxId" to peerInboxId,
            "senderInboxId" to message.senderInboxId,
            "sentAtNs" to message.sentAt.ns.toString(),
            "type" to contentType.typeId,
            "content" to Base64.encodeToString(content, Base64.NO_WRAP),
        )
    }

    /**
     * A null `sentAfterNs` means no lower bound. The 500 limit must match `PAGE_LIMIT`, because
     * callers treat a shorter page as the end.
     */
    private suspend fun listDmMessages(dm: Dm, sentAfterNs: Long?): List<Message> =
        dm.messages(
            options =
                ListMessagesOptions(
                    limit = PAGE_LIMIT.toUInt(),
                    sentAfter = sentAfterNs?.let(::Timestamp),
                    direction = MessageOrder.ASCENDING,
                ),
        )

    suspend fun syncFeedMessages(
        client: SDKClient,
        afterNs: String,
    ): List<Map<String, Any?>> {
        val afterNsLong = afterNs.toLongOrNull() ?: throw IllegalArgumentException("afterNs")
        // A failed sync is ignored, and listing goes on with whatever data the client already
        // holds.
        runCatching {
            client.conversations.syncAll(consentStates = listOf(ConsentState.ALLOWED))
        }
        val dms =
            client.conversations.listDms(
                options =
                    ListConversationsOptions(
                        consentStates = listOf(ConsentState.ALLOWED),
                        limit = 500u,
                    ),
            )
        val out = mutableListOf<Map<String, Any?>>()
        for (dm in dms) {
            // DMs whose peer id cannot be read are skipped entirely.
            val peerInboxId = runCatching { dm.peerInboxId() }.getOrNull() ?: continue
            // An `afterNs` of zero or less means reading from the first message.
            var cursor = if (afterNsLong > 0) afterNsLong else null
            var pages = 0
            while (pages < MAX_PAGES) {
                // A failed fetch counts as an empty page, which ends this DM's loop because 0 <
                // `PAGE_LIMIT`.
                val page = runCatching { listDmMessages(dm, cursor) }.getOrNull().orEmpty()
                page.forEach { message ->
                    messageToMap(message, peerInboxId)?.let(out::add)
                }
                if (page.size < PAGE_LIMIT) break
                // At most `MAX_PAGES` pages are read, so at most 20,000 messages per DM.
                cursor = page.last().sentAt.ns
                pages++
            }
        }
        // `distinctBy` keeps the first map seen for each id.
        return out
            .distinctBy { it["id"] }
            .sortedWith(compareBy { (it["sentAtNs"] as String).toLong() })
    }

    suspend fun syncChatsAndMessages(
        client: SDKClient,
        cursorsJson: String,
        floorNs: String,
    ): Map<String, Any?> {
        val floor = floorNs.toLongOrNull() ?: throw IllegalArgumentException("floorNs")
        val cursors = runCatching { JSONObject(cursorsJson) }.getOrNull()
            ?: throw IllegalArgumentException("cursors")
        // Only records whether the sync succeeded; failure does not stop the listing.
        val synced = runCatching {
            client.conversations.syncAll(consentStates = listOf(ConsentState.ALLOWED))
        }.isSuccess

        val messages = mutableListOf<Map<String, Any?>>()
        val chats = mutableListOf<Map<String, Any?>>()
        // Only DMs created after the floor are listed, most recently active first.
        val dms =
            client.conversations.listDms(
                options =
                    ListConversationsOptions(
                        consentStates = listOf(ConsentState.ALLOWED),
                        createdAfter = Timestamp(floor),
                        orderBy = ConversationOrder.LAST_ACTIVITY,
                        limit = 500u,
                    ),
            )

        for (dm in dms) {
            val peerInboxId = runCatching { dm.peerInboxId() }.getOrNull() ?: continue
            // A missing or non-numeric cursor falls back to the floor. For example, cursor 500
            // with floor 1000 gives cutoff 1000.
            val cursor = cursors.optString(peerInboxId, "").toLongOrNull()
            val cutoff = if (cursor != null) maxOf(cursor, floor) else floor
            var scannedToNs: Long? = null
            var complete = false
            var pages = 0
            // Each page starts just before the newest timestamp seen so far.
            while (pages < MAX_PAGES) {
                // Subtracting 1 refetches messages at exactly the cutoff or last-seen time, and
                // `distinctBy` later removes the repeats. For example, `scannedToNs` 2000 asks for
                // messages after 1999. A failed fetch stops this chat with `complete` still false.
                val page =
                    runCatching { listDmMessages(dm, (scannedToNs ?: cutoff) - 1) }
                        .getOrNull()
                        ?: break
                page.forEach { message ->
                    scannedToNs = maxOf(scannedToNs ?: 0L, message.sentAt.ns)
                    messageToMap(message, peerInboxId)?.let(messages::add)
                }
                // Only a short page sets `complete`. Stopping at `MAX_PAGES` leaves it false.
                if (page.size < PAGE_LIMIT) {
                    complete = true
                    break
                }
                pages++
            }
            chats.add(
                mapOf(
                    "peerInboxId" to peerInboxId,
                    "scannedToNs" to scannedToNs?.toString(),
                    "complete" to complete,
                ),
            )
        }

        return mapOf(
            "synced" to synced,
            "chats" to chats,
            "messages" to
                messages.distinctBy { it["id"] }
                    .sortedWith(compareBy { (it["sentAtNs"] as String).toLong() }),
        )
    }

    private const val PAGE_LIMIT = 500
    private const val MAX_PAGES = 40
}
