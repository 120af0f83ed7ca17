/*
 * Plain ListConversationsOptions record with 10 fields (kind, consentStates, createdAfter,
 * createdBefore, lastActivityAfter, lastActivityBefore, limit, orderBy, includeDuplicateDms,
 * beforeId), declared in the order FfiConverterTypeListConversationsOptions reads and writes them.
 * Optional fields default to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class ListConversationsOptions (
    var `kind`: ConversationKind? = null, 
    var `consentStates`: List<ConsentState>? = null, 
    var `createdAfter`: Timestamp? = null, 
    var `createdBefore`: Timestamp? = null, 
    var `lastActivityAfter`: Timestamp? = null, 
    var `lastActivityBefore`: Timestamp? = null, 
    var `limit`: UInt? = null, 
    var `orderBy`: ConversationOrder? = null, 
    var `includeDuplicateDms`: Boolean = false, 
    var `beforeId`: ConversationId? = null
) {
    companion object
}
