/*
 * Wraps one MessageData record. FfiConverterTypeMessage encodes it exactly as its data, and the
 * read-only properties below expose the data's fields so callers can read `message.id` and the
 * like directly.
 */
package uniffi.xmtp_sdk

/** A message, backed by its [data] record. */
data class Message(
    var `data`: MessageData
) {
    val id: String get() = data.id
    val clientKey: ULong get() = data.clientKey
    val deliveryCursor: String? get() = data.deliveryCursor
    val conversationId: String get() = data.conversationId
    val topic: String get() = data.topic
    val senderInboxId: String get() = data.senderInboxId
    val sentAt: Timestamp get() = data.sentAt
    val insertedAt: Timestamp get() = data.insertedAt
    val expiresAt: Timestamp? get() = data.expiresAt
    val expiryUnknown: Boolean get() = data.expiryUnknown
    val kind: MessageKind get() = data.kind
    val deliveryStatus: DeliveryStatus get() = data.deliveryStatus
    val rawBytes: ByteArray get() = data.rawBytes
    val contentType: ContentTypeId? get() = data.contentType
    val fallback: String? get() = data.fallback
    val encoded: EncodedContent? get() = data.encoded
    val content: MessageContent get() = data.content
    val replyCount: ULong get() = data.replyCount
    val reactions: List<ReactionMessage> get() = data.reactions
    val reactionMessageCount: ULong get() = data.reactionMessageCount
    val inReplyTo: ReplyParent? get() = data.inReplyTo

    companion object
}
