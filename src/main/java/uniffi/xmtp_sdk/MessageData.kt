/*
 * Plain MessageData record with 21 fields (id, clientKey, deliveryCursor, conversationId, topic,
 * senderInboxId, sentAt, insertedAt, expiresAt, expiryUnknown, kind, deliveryStatus, rawBytes,
 * contentType, fallback, encoded, content, replyCount, reactions, reactionMessageCount, inReplyTo),
 * declared in the order FfiConverterTypeMessageData reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageData (
    var `id`: String, 
    var `clientKey`: ULong, 
    var `deliveryCursor`: String? = null, 
    var `conversationId`: String, 
    var `topic`: String, 
    var `senderInboxId`: String, 
    var `sentAt`: Timestamp, 
    var `insertedAt`: Timestamp, 
    var `expiresAt`: Timestamp? = null, 
    var `expiryUnknown`: Boolean, 
    var `kind`: MessageKind, 
    var `deliveryStatus`: DeliveryStatus, 
    var `rawBytes`: ByteArray, 
    var `contentType`: ContentTypeId? = null, 
    var `fallback`: String? = null, 
    var `encoded`: EncodedContent? = null, 
    var `content`: MessageContent, 
    var `replyCount`: ULong, 
    var `reactions`: List<ReactionMessage>, 
    var `reactionMessageCount`: ULong, 
    var `inReplyTo`: ReplyParent? = null
) {
    companion object
}
