/*
 * Encodes an entity kind as ordinal plus one in a 4-byte Int, so it always takes 4 bytes, and read
 * rethrows an out-of-range index with the cause attached.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConsentEntityKind: FfiConverterRustBuffer<ConsentEntityKind> {
    override fun read(buf: ByteBuffer) = try {
        ConsentEntityKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConsentEntityKind) = 4UL

    override fun write(value: ConsentEntityKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
