/*
 * Encodes a StreamBarrierReason as four bytes holding its ordinal plus one, so the first constant
 * travels as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamBarrierReason: FfiConverterRustBuffer<StreamBarrierReason> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0 or above the constant count indexes out of range and is rethrown.
        StreamBarrierReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StreamBarrierReason) = 4UL

    override fun write(value: StreamBarrierReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
