/*
 * Plain ConversationPaused record with 2 fields (groupId, floor), declared in the order
 * FfiConverterTypeConversationPaused reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConversationPaused (
    var `groupId`: ByteArray, 
    var `floor`: String
) {
    companion object
}
