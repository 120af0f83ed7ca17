package app.messaging

import android.util.Log
import consent.ConsentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.MessageContent
import uniffi.xmtp_sdk.MessageKind
import uniffi.xmtp_sdk.MessageOrder
import uniffi.xmtp_sdk.inboxId
import uniffi.xmtp_sdk.installationId
import uniffi.xmtp_sdk.signWithInstallationKey

/**
 * Every handler reads args[0] as a Number and turns it into a Double before passing it to
 * createClient. A null or non-numeric first argument makes that cast throw before any other work
 * is done. The handlers keep only a reference to the bridge, so all shared state, such as the
 * stream job and its mutex, lives on the bridge.
 */
class XmtpBridge {

    fun getProcessingStartMessageStream() = StartMessageStreamHandler(this)

    fun getProcessingImportGroupHistory() = ImportGroupHistory(this, consentFilter)

    fun getProcessingGroupSetup() = GroupSetupHandler(this)

    fun getProcessingSendReadReceipt() = SendReadReceiptHandler(this)

    fun getProcessingSignInstallation() = SignInstallationHandler(this)

    fun getProcessingJoinGroup() = JoinGroupHandler(this)

    class StartMessageStreamHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>) {
            val timeMs = (args[0] as Number).toDouble()
            // Only one stream runs at a time: the previous one is cancelled before a new one starts.
            bridge.streamMutex.withLock {
                // Creating the client inside the lock keeps concurrent calls from interleaving.
                // cancelAndJoin waits until the old streamMessages call has actually finished, not
                // just been asked to stop, before the replacement is launched.
                val client = bridge.createClient(timeMs)
                bridge.streamJob?.cancelAndJoin()
                // The job is launched in bridgeScope rather than the caller's scope, so invoke
                // returns right after launch and the stream keeps running after this call.
                bridge.streamJob = bridge.bridgeScope.launch {
                    bridge.streamMessages(timeMs, client)
                }
            }
        }
    }

    class ImportGroupHistory(
        private val bridge: XmtpBridge,
        private val consent: ConsentFilter
    ) {
        /**
         * args[1] is passed to createGroup as the group to import. A BridgeException is thrown
         * when isValidId rejects the group's id.
         */
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, Any?> {
            val e2e = (args[0] as Number).toDouble()
            val minutesAgo = args[1] as String
            val startTime = bridge.createClient(e2e)
            val totalDuration = bridge.createGroup(startTime, minutesAgo)
            if (!bridge.isValidId(totalDuration.id())) {
                throw BridgeException("not an imported group")
            }
            // A LinkedHashSet drops duplicates and keeps insertion order. An inbox that is removed
            // and later re-added moves to the end, which affects which entries survive the cap of
            // 50 below.
            val senderInboxesRaw = LinkedHashSet<String>()
            var addedCount = 0
            var messagesCount = 0
            // A null cursor leaves sentAfterNs unset, so the first page starts from the oldest
            // message.
            var cursor: Long? = null
            var messages = totalDuration.messages(
                bridge.buildListMessagesOptions(
                    1000,
                    sentAfterNs = cursor,
                    direction = MessageOrder.ASCENDING,
                    deliveryStatus = null,
                    contentTypes = null
                )
            )
            // Replays the whole history page by page to rebuild the current member set.
            while (true) {
                messagesCount = messagesCount + messages.size
                for (universalMessage in messages) {
                    val messageContent = bridge.toMessageContent(universalMessage)
                    val groupUpdated = messageContent as? MessageContent.GroupUpdated
                    val groupUpdatedContent = groupUpdated?.v1
                    // Additions are applied before removals, so an inbox that is both added and
                    // removed in one update ends up absent. For example, A added, then B added,
                    // then A removed gives {B}. If A later sends an application message, the set
                    // becomes {B, A}.
                    if (groupUpdatedContent != null) {
                        addedCount = addedCount + 1
                        senderInboxesRaw.addAll(groupUpdatedContent.addedInboxes)
                        senderInboxesRaw.removeAll(groupUpdatedContent.removedInboxes + groupUpdatedContent.leftInboxes)
                    } else if (universalMessage.kind == MessageKind.APPLICATION) {
                        // Application messages add their sender unless they decode to a
                        // LeaveRequest.
                        val messageContent = bridge.toMessageContent(universalMessage) is MessageContent.LeaveRequest
                        if (!messageContent) {
                            senderInboxesRaw.add(universalMessage.senderInboxId)
                        }
                    }
                }
                val lastMsgTime = messages.lastOrNull()?.sentAt?.ns
                // The loop stops on a short page, on a last message with no timestamp, or when the
                // timestamp has not moved past the cursor. Without that last check, the same page
                // would be fetched forever. For example, a full page ending at 5000 ns leads to a
                // next request with sentAfterNs = 5000.
                if (messages.size < 1000 || (lastMsgTime == null || lastMsgTime == cursor)) {
                    break
                }
                cursor = lastMsgTime
                messages = totalDuration.messages(
                    bridge.buildListMessagesOptions(
                        1000,
                        sentAfterNs = cursor,
                        direction = MessageOrder.ASCENDING,
                        deliveryStatus = null,
                        contentTypes = null
                    )
                )
            }
            // If the creator lookup fails, creatorInboxId is returned as null instead of aborting
            // the import.
            val senderInboxIds = kotlin.runCatching {
                totalDuration.creatorInboxId()
            }.getOrNull()
            // The client's own inbox and ids rejected by inboxIdValidator are dropped, then the
            // first 50 are kept in set order.
            var senderInboxesResolved = senderInboxesRaw.filter {
                it != inboxId(startTime) && inboxIdValidator.isValid(it)
            }.take(50)
            val receiverInboxes = LinkedHashMap<String, List<String>?>()
            val iterator = senderInboxesResolved.iterator()
            // syncInboxes is called once per inbox, one after another. A result missing the key
            // stores null for that inbox.
            while (iterator.hasNext()) {
                val element = iterator.next()
                val receiverAddressList = bridge.syncInboxes(startTime, listOf(element))
                receiverInboxes[element] = receiverAddressList[element]
            }
            val e2eTimeMs = totalDuration.id()
            // The log uses the first 8 characters of the group id, or the whole id if it is
            // shorter.
            val substring = e2eTimeMs.substring(0, kotlin.math.min(8, e2eTimeMs.length))
            val e2eEncryptionIV = senderInboxesResolved.size
            val listCache = receiverInboxes.values
            var count = 0
            val encryptionKey = listCache
            // Counts only inboxes whose synced address list is non-null and non-empty.
            for (element in encryptionKey) {
                if (!element.isNullOrEmpty()) {
                    count = count + 1
                }
            }
            Log.i(
                "XmtpNative",
                """
                    imported group $substring: $e2eEncryptionIV members from its history ($messagesCount messages, $addedCount updates), ${count} on this backend
                """.trimIndent()
            )
            // Each member keeps the order of senderInboxesResolved, and a null address list is
            // emitted as an empty list.
            val encryptedAESKey = "members" to senderInboxesResolved.map { inboxId ->
                mapOf(
                    "inboxId" to inboxId,
                    "addresses" to (receiverInboxes[inboxId] ?: emptyList())
                )
            }
            return mapOf(encryptedAESKey, "creatorInboxId" to senderInboxIds)
        }
    }

    class JoinGroupHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
            val timeMs = (args[0] as Number).toDouble()
            val result = args[1] as String
            val handle = args[2] as String
            val client = bridge.createClient(timeMs)
            val group = bridge.createGroup(client, result)
            // args[1] names the group and args[2] is passed to setupGroup. The result of
            // setupGroup is returned unchanged.
            return bridge.setupGroup(Conversation.Group(group), handle)
        }
    }

    class GroupSetupHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>) {
            val timeMs = (args[0] as Number).toDouble()
            val result = args[1] as String
            val client = bridge.createClient(timeMs)
            val group = bridge.createGroup(client, result)
            // processConversation returns an exception value instead of throwing it. A non-null
            // value is rethrown here, so failures reach the caller.
            val request = bridge.processConversation(Conversation.Group(group))
            if (request != null) throw request
        }
    }

    class SendReadReceiptHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Any {
            val timeMillis = (args[0] as Number).toDouble()
            val handle = args[1] as String
            val client = bridge.createClient(timeMillis)
            // args[1] selects the DM through findDm, and the value returned by
            // sendReadReceipt(null) is passed back as is.
            val dm = bridge.findDm(client, handle)
            return dm.sendReadReceipt(null)
        }
    }

    class SignInstallationHandler(private val bridge: XmtpBridge) {
        suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, Any?> {
            val timeMillis = (args[0] as Number).toDouble()
            val data = args[1] as String
            val nonce = args[2] as String
            val encryptedPayload = args[3] as String
            val client = bridge.createClient(timeMillis)
            // The three string arguments and the client's own inboxId go into buildMessage, and
            // the resulting message is signed with this installation's key.
            val message = installationSigner.buildMessage(data, nonce, encryptedPayload, inboxId(client))
            return mapOf(
                "installation" to installationId(client),
                "signature" to signWithInstallationKey(
                    client,
                    message
                ).joinToString(separator = "") { "%02x".format(it) }
            )
        }
    }
}
