/*
 * Plain MessageRecoveryPage record with 5 fields (messages, firstPosition, lastPosition, hasMore,
 * skippedCount), declared in the order FfiConverterTypeMessageRecoveryPage reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageRecoveryPage (
    var `messages`: List<Message>, 
    var `firstPosition`: MessageRecoveryPosition? = null, 
    var `lastPosition`: MessageRecoveryPosition? = null, 
    var `hasMore`: Boolean, 
    var `skippedCount`: UInt
) {
    companion object
}
