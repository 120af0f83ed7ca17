/*
 * Encodes the two-variant AttachmentSource as a 4-byte tag followed by that variant's fields. Tag
 * 1 is Path, carrying a path string, and tag 2 is Bytes, carrying a byte array. Both variants then
 * carry an optional filename and a mimeType string. read branches on the tag, write puts the
 * matching tag first, and allocationSize adds 4 bytes for the tag to the sizes of the fields.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentSource : FfiConverterRustBuffer<AttachmentSource>{
    override fun read(buf: ByteBuffer): AttachmentSource {
        // Any tag other than 1 or 2, including 0, throws rather than picking a variant, and the
        // constructor arguments are read by position in declaration order.
        return when(buf.getInt()) {
            1 -> AttachmentSource.Path(
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                )
            2 -> AttachmentSource.Bytes(
                FfiConverterByteArray.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: AttachmentSource) = when(value) {
        is AttachmentSource.Path -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterString.allocationSize(value.path)
            + FfiConverterOptionalString.allocationSize(value.filename)
            + FfiConverterString.allocationSize(value.mimeType)
        )
        is AttachmentSource.Bytes -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterByteArray.allocationSize(value.bytes)
            + FfiConverterOptionalString.allocationSize(value.filename)
            + FfiConverterString.allocationSize(value.mimeType)
        )
    }

    override fun write(value: AttachmentSource, buf: ByteBuffer) {
        // The tags written here must equal the ones read checks. For example, a Bytes value writes
        // 2, then the array, the filename and the mimeType.
        when(value) {
            is AttachmentSource.Path -> {
                buf.putInt(1)
                FfiConverterString.write(value.path, buf)
                FfiConverterOptionalString.write(value.filename, buf)
                FfiConverterString.write(value.mimeType, buf)
                Unit
            }
            is AttachmentSource.Bytes -> {
                buf.putInt(2)
                FfiConverterByteArray.write(value.bytes, buf)
                FfiConverterOptionalString.write(value.filename, buf)
                FfiConverterString.write(value.mimeType, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
