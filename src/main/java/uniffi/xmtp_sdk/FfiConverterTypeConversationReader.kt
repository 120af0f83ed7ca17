/*
 * Passes a ConversationReader across the boundary as a 64-bit handle rather than by copying its
 * contents; read and write move only that handle through the buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationReader: FfiConverter<ConversationReader, Long> {
    override fun lower(value: ConversationReader): Long = value.uniffiCloneHandle()

    /**
     * Each call wraps the received handle in a new ConversationReader, using the UniffiWithHandle
     * constructor marker.
     */
    override fun lift(value: Long) = ConversationReader(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    // Handles are always written as 8 bytes.
    override fun allocationSize(value: ConversationReader) = 8UL

    override fun write(value: ConversationReader, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
