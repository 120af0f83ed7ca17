package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * Encodes a MessageOrder as a four-byte int equal to its ordinal plus one, so ordinal 0 is sent as
 * 1.
 */
object FfiConverterTypeMessageOrder : FfiConverterRustBuffer<MessageOrder> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one restores the ordinal, and a value of 0 or too large fails here as a
        // RuntimeException.
        MessageOrder.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MessageOrder) = 4UL

    override fun write(value: MessageOrder, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
