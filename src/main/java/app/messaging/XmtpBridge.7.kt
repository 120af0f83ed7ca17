/*
 * Exposes messaging operations as suspend handlers that take positional argument arrays. They
 * cover checking another installation's signature, opening a DM, gathering per-inbox last-read
 * times, and forwarding streamed conversations as events. Each handler casts its arguments by
 * index, gets a client from bridge.createClient, and then works through the bridge's own helpers.
 * The stream collector reads bridge.cacheEpoch and writes to bridge.kindCache, which other bridge
 * code shares. The many supplier objects only return a KType for String, Double or List<String>.
 */
package app.messaging

import consent.ConsentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlin.jvm.internal.Ref
import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.Message
import uniffi.xmtp_sdk.SDKClient
import uniffi.xmtp_sdk.Timestamp
import uniffi.xmtp_sdk.id
import uniffi.xmtp_sdk.inboxId
import uniffi.xmtp_sdk.inboxState
import uniffi.xmtp_sdk.installationId
import uniffi.xmtp_sdk.verifySignedWithPublicKey

internal class XmtpBridge {

    /**
     * Verifies a signature made by another installation against that installation's
     * public key and checks that the installation belongs to this client's inbox.
     */
    class InstallationSignatureCheck(
        private val bridge: XmtpBridge,
        private val consentFilter: ConsentFilter
    ) {
        /**
         * Returns true only when every check passes: the id matches installationIdPattern and is
         * not this client's own installation, the signature hex is well formed, the signature
         * verifies over the formatted payload, and the id is listed among the inbox's
         * installations. Every failed check returns false instead of throwing.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Boolean {
            // The client id may arrive as any Number and is widened to Double before createClient
            // is called.
            val clientId = (args[0] as Number).toDouble()
            val signatureRequestId = args[1] as String
            val signedMessage = args[2] as String
            val signatureBytesHex = args[3] as String
            val expectedInstallationId = args[4] as String
            val signatureHex = args[5] as String
            val client = bridge.createClient(clientId)
            // The public-key parse below reads 64 characters as hex, so it depends on this pattern
            // having accepted at least that many hex digits.
            if (!installationIdPattern.matches(expectedInstallationId)) {
                return false
            } else if (expectedInstallationId == client.installationId()) {
                return false
            } else if (signatureHex.length in 2..512 && signatureHex.length % 2 == 0 && Regex("^[0-9a-f]+$").matches(
                    signatureHex
                )
            ) {
                // Reached only when the signature hex has 2 to 512 characters, an even length and
                // lowercase digits only, so "0a1b" passes and "0A1B" fails. The payload combines
                // the request id, the message, the signature-bytes hex and this client's inbox id,
                // and verification runs over exactly this text.
                val signaturePayloadText = signaturePayloadFormatter.format(
                    signatureRequestId,
                    signedMessage,
                    signatureBytesHex,
                    client.inboxId()
                )
                // Each pair of hex digits becomes one byte, and toByte wraps values above 127. For
                // example, "ff01" gives two bytes, -1 and 1.
                val signatureBytes = ByteArray(signatureHex.length / 2)
                for (idx in signatureBytes.indices) {
                    val hex = signatureHex.substring(idx * 2, idx * 2 + 2)
                    signatureBytes[idx] = hex.toInt(16).toByte()
                }
                // The installation id is the hex form of its 32-byte public key
                val publicKey = ByteArray(32)
                // Reads the first 64 characters of the installation id as 32 key bytes.
                for (idx in publicKey.indices) {
                    val hex = expectedInstallationId.substring(idx * 2, idx * 2 + 2)
                    publicKey[idx] = hex.toInt(16).toByte()
                }
                // Any exception thrown during verification counts as a failed verification.
                val verified = runCatching {
                    SDKClient.verifySignedWithPublicKey(
                        signaturePayloadText,
                        signatureBytes,
                        publicKey
                    )
                }.getOrDefault(false)
                return if (!verified) {
                    false
                } else {
                    // If the inbox reports no installations, the result is false even though the
                    // signature verified.
                    val installations = client.inboxState(true).installations
                    val allInstallations = installations
                    return if (allInstallations.isEmpty()) {
                        false
                    } else {
                        allInstallations.any { it.id == expectedInstallationId }
                    }
                }
            } else {
                return false
            }
        }
    }

    /**
     * Each supplier object calls typeOf on every invoke. The String, Double and List<String>
     * variants differ only in the type they return.
     */
    object StringTypeSupplierD3 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    class ConversationCreator(
        private val bridge: XmtpBridge
    ) {
        /**
         * Looks up the existing DM with the peer inbox and wraps it as Conversation.Dm. It then
         * passes the disappearing-message JSON, the permission policy, the description map and the
         * image URL to createDmConversation and returns that result unchanged.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any>): Any? {
            val clientId = (args[0] as Number).toDouble()
            val peerInboxId = args[1] as String
            val disappearingJson = args[2] as String
            val customPermissionPolicy = args[3] as String
            // The cast checks only that the value is a Map; key and value types are not checked.
            val description = args[4] as Map<*, *>
            val imageUrl = args[5] as String
            val client = bridge.createClient(clientId)
            val activeDm = bridge.findDm(client, peerInboxId)
            return bridge.createDmConversation(Conversation.Dm(activeDm), disappearingJson, customPermissionPolicy, description, imageUrl)
        }
    }

    object StringTypeSupplierE3 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierF3 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object DoubleTypeSupplierE3 : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object DoubleTypeSupplierF2 : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object DoubleTypeSupplierG : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object DoubleTypeSupplierH : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    /**
     * Collects, per inbox id, the latest time in nanoseconds seen from supported messages
     * and from the group's read receipts, excluding this client's own read receipt.
     */
    class LastReadTimesLoader(
        private val bridge: XmtpBridge,
        private val consentFilter: ConsentFilter
    ) {
        /**
         * Result values are nanosecond timestamps written as decimal strings, keyed by inbox id.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any>): Map<String, String> {
            val clientId = (args[0] as Number).toDouble()
            val conversationId = args[1] as String
            val client = bridge.createClient(clientId)
            val conversation = bridge.loadGroup(client, conversationId)
            val ownInboxId = client.inboxId()
            val lastReadTimesNs = mutableMapOf<String, Long>()
            // If loading messages fails, the list is empty and the result comes only from read
            // receipts.
            val messages = runCatching {
                // Asks for up to 500 messages, using options built together with this client's
                // inbox id.
                val listMessagesOptions = bridge.buildListMessagesOptions(500, ownInboxId)
                conversation.messages(listMessagesOptions)
            }.getOrDefault(emptyList<Message>())
            val supportedMessages = messages.filter { bridge.isContentTypeSupported(it.contentType) }
            // Keeps the largest sentAt per sender. For example, messages at 100 and then 250 from
            // one sender leave 250. Because the starting value is 0, a timestamp of zero or below
            // is never recorded.
            for (message in supportedMessages) {
                val senderInboxId = message.senderInboxId
                val messageNs = message.sentAt.ns
                val currentNs = lastReadTimesNs[senderInboxId] ?: 0L
                if (messageNs > currentNs) {
                    lastReadTimesNs[senderInboxId] = message.sentAt.ns
                }
            }
            // Read receipts are merged using the same larger-wins rule, and this client's own
            // entry is skipped. If fetching them fails, nothing is added.
            for ((key, value) in runCatching { conversation.lastReadTimes() }.getOrDefault(emptyMap<String, Timestamp>())) {
                if (key != ownInboxId) {
                    val lastReadTimestampNs = value.ns
                    val currentNs = lastReadTimesNs[key] ?: 0L
                    if (lastReadTimestampNs > currentNs) {
                        lastReadTimesNs[key] = value.ns
                    }
                }
            }
            // Insertion order is kept, so senders come first in message order, followed by inboxes
            // known only from receipts.
            val destination = LinkedHashMap<String, String>(lastReadTimesNs.size)
            for (element in lastReadTimesNs) {
                val key = element.key
                destination[key] = element.value.toString()
            }
            return destination
        }
    }

    object StringTypeSupplierI2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierJ2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierK2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierL2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierM2 : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object DoubleTypeSupplierI : Function0<KType> {
        override fun invoke(): KType = typeOf<Double>()
    }

    object StringListTypeSupplier : Function0<KType> {
        override fun invoke(): KType = typeOf<List<String>>()
    }

    object StringTypeSupplierN : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    /**
     * Forwards streamed conversations of the current generation as "onConversation" events.
     */
    class ConversationStreamCollector(
        private val timeoutHolder: Ref.LongRef,
        private val generation: Double,
        private val bridge: XmtpBridge
    ) : FlowCollector<Any?> {
        /**
         * Any value that is not a Conversation throws ClassCastException here.
         */
        override suspend fun emit(value: Any?) {
            emitConversation(value as Conversation)
        }

        suspend fun emitConversation(conversation: Conversation) {
            // The timeout holder is reset to 2000 for every item, including items from a stale
            // generation.
            timeoutHolder.element = 2000L
            // The Double generation is truncated before it is compared. For example, 3.0 matches
            // epoch 3. When the generation is outdated, no event is sent.
            if (generation.toLong() != bridge.cacheEpoch) {
                return
            } else {
                val isGroup = conversation is Conversation.Group
                if (isGroup) {
                    // Groups are recorded in kindCache before the event goes out.
                    bridge.kindCache.markGroup(conversation.id())
                }
                // The event carries the generation, so listeners can tell which stream produced
                // it.
                bridge.sendEvent(
                    "onConversation",
                    mapOf(
                        "generation" to generation,
                        "conversationId" to conversation.id(),
                        "group" to isGroup
                    )
                )
            }
        }
    }

    object StringTypeSupplierO : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierP : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }

    object StringTypeSupplierQ : Function0<KType> {
        override fun invoke(): KType = typeOf<String>()
    }
}
