/*
 * Encodes a ReactionSchema as a fixed four-byte integer equal to its ordinal plus one, which is
 * why allocationSize is always 4.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReactionSchema : FfiConverterRustBuffer<ReactionSchema> {
    override fun read(buf: ByteBuffer) =
        try {
            // Subtracting one undoes the offset added in write; a stored 0 becomes index -1 and
            // raises the wrapped RuntimeException.
            ReactionSchema.values()[buf.int - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ReactionSchema) = 4UL

    override fun write(
        value: ReactionSchema,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.ordinal + 1)
    }
}
