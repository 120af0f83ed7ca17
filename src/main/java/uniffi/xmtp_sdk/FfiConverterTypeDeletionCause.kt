/*
 * Maps DeletionCause to a 4-byte Int of its ordinal plus one. read reverses this and turns an
 * out-of-range number, such as 0, into a RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDeletionCause: FfiConverterRustBuffer<DeletionCause> {
    override fun read(buf: ByteBuffer) = try {
        DeletionCause.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DeletionCause) = 4UL

    override fun write(value: DeletionCause, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
