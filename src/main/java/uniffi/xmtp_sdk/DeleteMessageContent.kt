/*
 * Plain DeleteMessageContent record with 1 field (messageId), declared in the order
 * FfiConverterTypeDeleteMessageContent reads and writes them.
 */
package uniffi.xmtp_sdk

data class DeleteMessageContent (
    var `messageId`: String
) {
    companion object
}
