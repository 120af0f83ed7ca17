/*
 * Holds a field key as either an inbox id string or raw bytes.
 */
package uniffi.xmtp_sdk

sealed class FieldKey {
    data class InboxId(val v1: String) : FieldKey() {
        companion object
    }

    data class Bytes(val v1: ByteArray) : FieldKey() {
        companion object
    }

    companion object
}
