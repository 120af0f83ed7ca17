/*
 * Encodes a RemovalCause as a four-byte integer equal to its ordinal plus one, and decodes it by
 * removing that offset.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeRemovalCause : FfiConverterRustBuffer<RemovalCause> {
    override fun read(buf: ByteBuffer) =
        try {
            // For example, a stored 2 selects values()[1], the second constant; out-of-range
            // values raise a RuntimeException.
            RemovalCause.values()[buf.int - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: RemovalCause) = 4UL

    override fun write(
        value: RemovalCause,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
