/*
 * Maps PermissionLevel to a 1-based Int. write sends ordinal + 1 and read subtracts 1 before
 * indexing values(), so the first constant travels as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePermissionLevel: FfiConverterRustBuffer<PermissionLevel> {
    override fun read(buf: ByteBuffer) = try {
        // A tag of 0, or one past the last constant, gives an out-of-range index that is rethrown
        // as a RuntimeException.
        PermissionLevel.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PermissionLevel) = 4UL

    override fun write(value: PermissionLevel, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
