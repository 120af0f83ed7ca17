/*
 * Encodes a compression setting as a 4-byte Int of ordinal plus one, and read subtracts one to
 * index values(), so reordering the enum constants changes the encoded values.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCompression: FfiConverterRustBuffer<Compression> {
    override fun read(buf: ByteBuffer) = try {
        Compression.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: Compression) = 4UL

    override fun write(value: Compression, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
