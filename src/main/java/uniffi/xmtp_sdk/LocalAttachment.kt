/*
 * Holds a local file's path and its creation timestamp as a mutable data class.
 */
package uniffi.xmtp_sdk

/**
 * Local representation of an attachment
 */
data class LocalAttachment(
    /**
     * Path to the local file
     */
    var path: String,
    /**
     * Creation timestamp
     */
    var createdAt: Timestamp
) {
    companion object
}
