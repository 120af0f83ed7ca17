/*
 * Plain ConversationRemoved record with 2 fields (groupId, cause), declared in the order
 * FfiConverterTypeConversationRemoved reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConversationRemoved (
    var `groupId`: ByteArray, 
    var `cause`: RemovalCause
) {
    companion object
}
