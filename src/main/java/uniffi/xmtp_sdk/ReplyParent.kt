/*
 * Plain ReplyParent record with 10 fields (id, senderInboxId, sentAt, kind, deliveryStatus,
 * rawBytes, contentType, fallback, encoded, content), declared in the order
 * FfiConverterTypeReplyParent reads and writes them.
 */
package uniffi.xmtp_sdk

data class ReplyParent (
    var `id`: String, 
    var `senderInboxId`: String, 
    var `sentAt`: Timestamp, 
    var `kind`: MessageKind, 
    var `deliveryStatus`: DeliveryStatus, 
    var `rawBytes`: ByteArray, 
    var `contentType`: ContentTypeId? = null, 
    var `fallback`: String? = null, 
    var `encoded`: EncodedContent? = null, 
    var `content`: MessageBody
) {
    companion object
}
