/*
 * Plain MessageDeleted record with 3 fields (groupId, messageId, cause), declared in the order
 * FfiConverterTypeMessageDeleted reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageDeleted (
    var `groupId`: ByteArray, 
    var `messageId`: ByteArray, 
    var `cause`: DeletionCause
) {
    companion object
}
