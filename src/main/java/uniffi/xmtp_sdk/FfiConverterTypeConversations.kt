/*
 * Carries a Conversations object over the boundary as a single 64-bit handle. lower and lift
 * convert between the object and that handle, and read and write move it through the buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversations: FfiConverter<Conversations, Long> {
    override fun lower(value: Conversations): Long = value.uniffiCloneHandle()

    /**
     * lift builds a new Conversations wrapper around the given handle each time it is called.
     */
    override fun lift(value: Long) = Conversations(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    // Handles are always written as 8 bytes.
    override fun allocationSize(value: Conversations) = 8UL

    override fun write(value: Conversations, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
