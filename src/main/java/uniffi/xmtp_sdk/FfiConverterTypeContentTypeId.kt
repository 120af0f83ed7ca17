/*
 * Serializes a ContentTypeId to and from a byte buffer as two strings followed by two unsigned
 * ints. Nothing marks field boundaries, so read, allocationSize and write must keep the same field
 * order, or the bytes would be misread.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeContentTypeId: FfiConverterRustBuffer<ContentTypeId> {
    override fun read(buf: ByteBuffer): ContentTypeId {
        return ContentTypeId(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, so the buffer fits exactly what write
     * puts into it.
     */
    override fun allocationSize(value: ContentTypeId) = (
            FfiConverterString.allocationSize(value.authorityId) +
            FfiConverterString.allocationSize(value.typeId) +
            FfiConverterUInt.allocationSize(value.versionMajor) +
            FfiConverterUInt.allocationSize(value.versionMinor)
    )

    override fun write(value: ContentTypeId, buf: ByteBuffer) {
        FfiConverterString.write(value.authorityId, buf)
        FfiConverterString.write(value.typeId, buf)
        FfiConverterUInt.write(value.versionMajor, buf)
        FfiConverterUInt.write(value.versionMinor, buf)
    }
}
