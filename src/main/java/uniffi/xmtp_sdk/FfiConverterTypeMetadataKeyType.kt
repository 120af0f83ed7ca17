/*
 * Encodes MetadataKeyType as a 4-byte Int equal to its ordinal plus one, and read subtracts one to
 * map back, so reordering the enum's constants changes every encoded value.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataKeyType: FfiConverterRustBuffer<MetadataKeyType> {
    override fun read(buf: ByteBuffer) = try {
        MetadataKeyType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MetadataKeyType) = 4UL

    override fun write(value: MetadataKeyType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
