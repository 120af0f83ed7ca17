/*
 * Plain MessageReceived record with 4 fields (groupId, messageId, contentType, senderInboxId),
 * declared in the order FfiConverterTypeMessageReceived reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageReceived (
    var `groupId`: ByteArray, 
    var `messageId`: ByteArray, 
    var `contentType`: EventContentTypeId? = null, 
    var `senderInboxId`: String
) {
    companion object
}
