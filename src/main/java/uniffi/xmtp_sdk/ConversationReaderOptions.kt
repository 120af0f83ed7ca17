/*
 * Plain ConversationReaderOptions record with 2 fields (kind, consentStates), declared in the order
 * FfiConverterTypeConversationReaderOptions reads and writes them. Optional fields default to null
 * and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class ConversationReaderOptions (
    var `kind`: ConversationKind? = null, 
    var `consentStates`: List<ConsentState>? = null
) {
    companion object
}
