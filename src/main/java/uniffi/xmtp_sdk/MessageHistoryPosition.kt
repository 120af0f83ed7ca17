/*
 * Plain MessageHistoryPosition record with 2 fields (sentAt, deliveryCursor), declared in the order
 * FfiConverterTypeMessageHistoryPosition reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageHistoryPosition (
    var `sentAt`: Timestamp, 
    var `deliveryCursor`: String
) {
    companion object
}
