/*
 * Attachment input is a closed choice between in-memory bytes and a file path, so a `when` over
 * `AttachmentSource` needs only the `Bytes` and `Path` branches. Both branches carry the same
 * optional filename and required MIME type.
 */
package uniffi.xmtp_sdk

/**
 * Where [AttachmentsInterface.create] takes the attachment content from: raw bytes or
 * a filesystem path.
 */
sealed class AttachmentSource {
    /**
     * Content given directly as bytes. [filename] is optional; [mimeType] is required.
     */
    data class Bytes(val bytes: ByteArray, val filename: String?, val mimeType: String) : AttachmentSource() {
        companion object
    }

    /**
     * Content read from the file at [path]. [filename] is optional; [mimeType] is required.
     */
    data class Path(val path: String, val filename: String?, val mimeType: String) : AttachmentSource() {
        companion object
    }
    companion object
}
