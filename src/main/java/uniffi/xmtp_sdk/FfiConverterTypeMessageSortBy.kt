package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * Encodes a MessageSortBy as a four-byte int equal to its ordinal plus one, so the first variant
 * is sent as 1.
 */
object FfiConverterTypeMessageSortBy : FfiConverterRustBuffer<MessageSortBy> {
    override fun read(buf: ByteBuffer) = try {
        // Any int outside 1 to the number of variants is rethrown as a RuntimeException carrying
        // the index error.
        MessageSortBy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MessageSortBy) = 4UL

    override fun write(value: MessageSortBy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
