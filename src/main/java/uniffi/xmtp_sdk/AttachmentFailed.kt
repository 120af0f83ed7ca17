/*
 * Describes one attachment that failed during a restore, identified by its key and digest, with
 * the cause given as a string. toString is overridden so the download URL never appears in its
 * string form.
 */
package uniffi.xmtp_sdk

/**
 * One attachment that failed to restore.
 *
 * `url` is redacted from [toString].
 */
data class AttachmentFailed (
    /**
     * Key identifying the attachment.
     */
    var `attachmentKey`: kotlin.String, 
    /**
     * Download URL of the attachment.
     */
    var `url`: kotlin.String, 
    /**
     * Content digest of the attachment.
     */
    var `contentDigest`: kotlin.String, 
    /**
     * Why the attachment failed.
     */
    var `cause`: kotlin.String
) {
    
    /**
     * Keeps the data-class field order but prints a fixed placeholder for url.
     */
    override fun toString(): String {
        return "AttachmentFailed(" +
            "attachmentKey=${ attachmentKey }, " +
            "url=<redacted>, " +
            "contentDigest=${ contentDigest }, " +
            "cause=${ cause }" +
        ")"
    }
    

    @Suppress("UNCHECKED_CAST")
    companion object
}
