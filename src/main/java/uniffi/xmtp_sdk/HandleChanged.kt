/*
 * Pairs an inbox ID with a handle string, compared by value.
 */
package uniffi.xmtp_sdk

data class HandleChanged(
    var inboxId: String,
    var handle: String
) {
    companion object
}
