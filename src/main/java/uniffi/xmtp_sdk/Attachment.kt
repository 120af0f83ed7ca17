/*
 * Holds an attachment's optional file name, MIME type and raw bytes, with equality based on the
 * content of the bytes rather than on which array holds them.
 */
package uniffi.xmtp_sdk

import java.util.Arrays

/**
 * An attachment payload: an optional file name, its MIME type and the raw bytes.
 */
data class Attachment (
    var `filename`: kotlin.String?, 
    var `mimeType`: kotlin.String, 
    var `content`: kotlin.ByteArray
) {
    @Suppress("ArrayInDataClass")
    override fun equals(other: Any?): Boolean {
        // Two separate arrays holding the same bytes compare equal here.
        if (other !is Attachment) return false

        return filename == other.filename &&
               mimeType == other.mimeType &&
               content.contentEquals(other.content)
    }

    @Suppress("ArrayInDataClass")
    override fun hashCode(): Int {
        // Mirrors equals so that equal attachments hash alike; a null filename contributes 0.
        return ((filename?.hashCode() ?: 0) * 31 + mimeType.hashCode()) * 31 + Arrays.hashCode(content)
    }

    override fun toString(): String {
        return "Attachment(filename=$filename, mimeType=$mimeType, content=${Arrays.toString(content)})"
    }
    

    @Suppress("UNCHECKED_CAST")
    companion object
}
