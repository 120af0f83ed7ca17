/*
 * Identifies an uploaded attachment by key, URL and digest. As a data class it compares and hashes
 * on all three fields, even though its printed form hides the URL.
 */
package uniffi.xmtp_sdk

/**
 * Remote reference to an attachment: its key, its URL and the digest of its content.
 */
data class AttachmentRef(
    var attachmentKey: String,
    var url: String,
    var contentDigest: String
) {
    /**
     * `url` is redacted so that printing an [AttachmentRef] does not leak the URL into
     * logs or crash traces.
     */
    override fun toString(): String = "AttachmentRef(attachmentKey=$attachmentKey, url=<redacted>, contentDigest=$contentDigest)"
    companion object
}
