/*
 * Plain MessageRef record with 2 fields (groupId, messageId), declared in the order
 * FfiConverterTypeMessageRef reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageRef (
    var `groupId`: ByteArray, 
    var `messageId`: ByteArray
) {
    companion object
}
