/*
 * Maps MetadataFieldKind to a 4-byte Int equal to its ordinal plus one, so the first constant is
 * 1. read subtracts one and throws on any Int outside the range of constants, including 0.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataFieldKind: FfiConverterRustBuffer<MetadataFieldKind> {
    override fun read(buf: ByteBuffer) = try {
        MetadataFieldKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MetadataFieldKind) = 4UL

    override fun write(value: MetadataFieldKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
