/*
 * Plain StreamFailureSummary record with 4 fields (messages, conversations, failed, completed),
 * declared in the order FfiConverterTypeStreamFailureSummary reads and writes them.
 */
package uniffi.xmtp_sdk

data class StreamFailureSummary (
    var `messages`: ULong, 
    var `conversations`: ULong, 
    var `failed`: ULong, 
    var `completed`: Boolean
) {
    companion object
}
