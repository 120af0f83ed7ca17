/*
 * Plain MessageReaderOptions record with 3 fields (conversationKind, consentStates, from), declared
 * in the order FfiConverterTypeMessageReaderOptions reads and writes them. Optional fields default
 * to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class MessageReaderOptions (
    var `conversationKind`: ConversationKind? = null, 
    var `consentStates`: List<ConsentState>? = null, 
    var `from`: String? = null
) {
    companion object
}
