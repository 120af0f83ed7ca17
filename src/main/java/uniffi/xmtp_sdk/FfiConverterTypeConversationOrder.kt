/*
 * Encodes ConversationOrder as a 4-byte integer equal to its ordinal plus one, and decodes it by
 * subtracting one to index values().
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationOrder: FfiConverterRustBuffer<ConversationOrder> {
    override fun read(buf: ByteBuffer) = try {
        // Reading 0 gives index -1, which throws and is turned into a RuntimeException with the
        // original as its cause.
        ConversationOrder.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConversationOrder) = 4UL

    override fun write(value: ConversationOrder, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
