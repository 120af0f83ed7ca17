/*
 * Converts an AttachmentFailed record to and from a byte buffer as four strings: attachmentKey,
 * url, contentDigest, then cause.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentFailed: FfiConverterRustBuffer<AttachmentFailed> {
    override fun read(buf: ByteBuffer): AttachmentFailed {
        return AttachmentFailed(
            attachmentKey = FfiConverterString.read(buf),
            url = FfiConverterString.read(buf),
            contentDigest = FfiConverterString.read(buf),
            cause = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentFailed): ULong = (
        FfiConverterString.allocationSize(value.attachmentKey) +
        FfiConverterString.allocationSize(value.url) +
        FfiConverterString.allocationSize(value.contentDigest) +
        FfiConverterString.allocationSize(value.cause)
    )

    /**
     * The fields carry no names in the buffer, so read, write and allocationSize must all use this
     * order, or every later string would land in the wrong field.
     */
    override fun write(value: AttachmentFailed, buf: ByteBuffer) {
        FfiConverterString.write(value.attachmentKey, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterString.write(value.contentDigest, buf)
        FfiConverterString.write(value.cause, buf)
    }
}
