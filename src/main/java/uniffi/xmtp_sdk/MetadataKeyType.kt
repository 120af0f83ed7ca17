/*
 * Lists the two key kinds a metadata map accepts: opaque bytes or an inbox id.
 */
package uniffi.xmtp_sdk

/**
 * Built-in metadata-map key types allowed by `FieldType.MAP`.
 */
enum class MetadataKeyType {
    
    /**
     * Opaque bytes exactly matching the whole `MutableMetadataValue.bytes_value`
     * value.
     */
    BYTES,
    /**
     * Raw 32-byte XMTP InboxId, without an `0x` prefix.
     */
    INBOX_ID;
    companion object
}
