/*
 * Maps a ReactionAction to a four-byte integer holding its ordinal plus one, and back again.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReactionAction : FfiConverterRustBuffer<ReactionAction> {
    override fun read(buf: ByteBuffer) =
        try {
            // A stored 1 selects the first constant; 0, negatives or values past the last constant
            // index out of range and become a RuntimeException.
            ReactionAction.values()[buf.int - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ReactionAction) = 4UL

    override fun write(
        value: ReactionAction,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
