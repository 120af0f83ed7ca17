/*
 * Maps ConversationKind values to 4-byte integers that start at 1, so the encoded value is the
 * ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationKind: FfiConverterRustBuffer<ConversationKind> {
    override fun read(buf: ByteBuffer) = try {
        // Reading 1 gives index 0; a 0 or a value past the entry count falls outside values() and
        // is rethrown as a RuntimeException.
        ConversationKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConversationKind) = 4UL

    override fun write(value: ConversationKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
