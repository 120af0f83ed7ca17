/*
 * Plain ConversationJoined record with 4 fields (groupId, conversationType, origin, adderInboxId),
 * declared in the order FfiConverterTypeConversationJoined reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConversationJoined (
    var `groupId`: ByteArray, 
    var `conversationType`: EventConversationType, 
    var `origin`: JoinOrigin, 
    var `adderInboxId`: InboxId? = null
) {
    companion object
}
