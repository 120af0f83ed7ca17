/*
 * Encodes a MessageKind as a four-byte int equal to its ordinal plus one, so the first variant
 * travels as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageKind : FfiConverterRustBuffer<MessageKind> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value outside 1 to the number of variants indexes out of range and is rethrown as
        // a RuntimeException.
        MessageKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MessageKind) = 4UL

    override fun write(value: MessageKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
