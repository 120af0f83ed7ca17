/*
 * Plain MessageHistoryPage record with 5 fields (messages, firstPosition, lastPosition, hasMore,
 * skippedCount), declared in the order FfiConverterTypeMessageHistoryPage reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageHistoryPage (
    var `messages`: List<Message>, 
    var `firstPosition`: MessageHistoryPosition? = null, 
    var `lastPosition`: MessageHistoryPosition? = null, 
    var `hasMore`: Boolean, 
    var `skippedCount`: UInt
) {
    companion object
}
