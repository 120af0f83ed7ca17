/*
 * Encodes LockoutChange as a 4-byte int holding its ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLockoutChange: FfiConverterRustBuffer<LockoutChange> {
    override fun read(buf: ByteBuffer) = try {
        // Wire value 1 selects the first constant. 0, or any value past the last constant, throws
        // and is rethrown as a RuntimeException.
        LockoutChange.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: LockoutChange) = 4UL

    override fun write(value: LockoutChange, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
