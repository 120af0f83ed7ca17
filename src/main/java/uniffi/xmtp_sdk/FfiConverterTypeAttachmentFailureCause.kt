/*
 * Writes AttachmentFailureCause as a 4-byte integer equal to its ordinal plus one, so the first
 * constant is written as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentFailureCause: FfiConverterRustBuffer<AttachmentFailureCause> {
    override fun read(buf: ByteBuffer) = try {
        // An incoming 0 gives index -1, and a value past the last constant overruns the array;
        // both are rethrown as RuntimeException.
        AttachmentFailureCause.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AttachmentFailureCause) = 4UL

    override fun write(value: AttachmentFailureCause, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
