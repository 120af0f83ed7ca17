/*
 * Serializes Attachment as its fields filename, mimeType, content, in that order, with no tag or
 * length of its own; read, allocationSize and write walk the fields in the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachment: FfiConverterRustBuffer<Attachment> {
    override fun read(buf: ByteBuffer): Attachment {
        return Attachment(
            filename = FfiConverterOptionalString.read(buf),
            mimeType = FfiConverterString.read(buf),
            content = FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: Attachment): ULong = (
        FfiConverterOptionalString.allocationSize(value.`filename`) +
        FfiConverterString.allocationSize(value.`mimeType`) +
        FfiConverterByteArray.allocationSize(value.`content`)
    )

    override fun write(value: Attachment, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`filename`, buf)
        FfiConverterString.write(value.`mimeType`, buf)
        FfiConverterByteArray.write(value.`content`, buf)
    }
}
