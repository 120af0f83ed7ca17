/*
 * Stores EventConversationType as a 4-byte Int of ordinal plus one, so the second constant goes
 * out as 2. read subtracts one and rejects out-of-range Ints.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventConversationType : FfiConverterRustBuffer<EventConversationType> {
    override fun read(buf: ByteBuffer) = try {
        EventConversationType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: EventConversationType) = 4UL

    override fun write(value: EventConversationType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
