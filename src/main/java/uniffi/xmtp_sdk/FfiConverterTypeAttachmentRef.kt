/*
 * Reads and writes an AttachmentRef as three strings: attachmentKey, url and contentDigest. These
 * are the same first three fields, in the same order, as in FfiConverterTypeAttachmentFailed,
 * which adds a cause string after them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentRef: FfiConverterRustBuffer<AttachmentRef> {
    override fun read(buf: ByteBuffer): AttachmentRef {
        return AttachmentRef(
            attachmentKey = FfiConverterString.read(buf),
            url = FfiConverterString.read(buf),
            contentDigest = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentRef): ULong = (
        FfiConverterString.allocationSize(value.attachmentKey) +
        FfiConverterString.allocationSize(value.url) +
        FfiConverterString.allocationSize(value.contentDigest)
    )

    override fun write(value: AttachmentRef, buf: ByteBuffer) {
        FfiConverterString.write(value.attachmentKey, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterString.write(value.contentDigest, buf)
    }
}
