/*
 * Encodes each JoinOrigin constant as a 4-byte int equal to its ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeJoinOrigin: FfiConverterRustBuffer<JoinOrigin> {
    override fun allocationSize(value: JoinOrigin): ULong {
        return 4UL
    }

    /**
     * For example, 1 maps to the first constant, while 0 or a number past the last constant
     * indexes out of bounds and is rethrown as a RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        JoinOrigin.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun write(value: JoinOrigin, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
