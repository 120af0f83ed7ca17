/*
 * Plain MessageRecoveryPosition record with 2 fields (sentAt, messageCursor), declared in the order
 * FfiConverterTypeMessageRecoveryPosition reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageRecoveryPosition (
    var `sentAt`: Timestamp, 
    var `messageCursor`: String
) {
    companion object
}
