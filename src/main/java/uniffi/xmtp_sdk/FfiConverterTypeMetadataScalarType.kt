/*
 * Encodes MetadataScalarType as its ordinal plus one in a 4-byte Int. read throws on any Int that
 * does not index a constant after one is subtracted, including 0.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataScalarType: FfiConverterRustBuffer<MetadataScalarType> {
    override fun read(buf: ByteBuffer) = try {
        MetadataScalarType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MetadataScalarType) = 4UL

    override fun write(value: MetadataScalarType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
