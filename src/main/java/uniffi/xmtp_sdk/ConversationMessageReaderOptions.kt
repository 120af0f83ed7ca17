/*
 * Plain ConversationMessageReaderOptions record with 1 field (from), declared in the order
 * FfiConverterTypeConversationMessageReaderOptions reads and writes them. Optional fields default
 * to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class ConversationMessageReaderOptions (
    var `from`: String? = null
) {
    companion object
}
