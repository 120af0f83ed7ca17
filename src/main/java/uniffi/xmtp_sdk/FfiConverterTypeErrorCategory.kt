/*
 * Maps ErrorCategory to a 4-byte Int holding ordinal plus one. read subtracts one, so 0 or an
 * out-of-range Int ends in a RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeErrorCategory : FfiConverterRustBuffer<ErrorCategory> {
    override fun read(buf: ByteBuffer) = try {
        ErrorCategory.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ErrorCategory) = 4UL

    override fun write(value: ErrorCategory, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
