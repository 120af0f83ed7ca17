/*
 * Plain MessageHistorySnapshot record with 2 fields (messages, cursor), declared in the order
 * FfiConverterTypeMessageHistorySnapshot reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageHistorySnapshot (
    var `messages`: List<Message>, 
    var `cursor`: String
) {
    companion object
}
