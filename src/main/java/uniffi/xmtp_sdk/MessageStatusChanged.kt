/*
 * Plain MessageStatusChanged record with 4 fields (groupId, messageId, previous, current), declared
 * in the order FfiConverterTypeMessageStatusChanged reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageStatusChanged (
    var `groupId`: ByteArray, 
    var `messageId`: ByteArray, 
    var `previous`: EventMessageStatus, 
    var `current`: EventMessageStatus
) {
    companion object
}
