/*
 * Passes a MessageReader across the boundary as a 64-bit handle instead of copying its contents.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageReader: FfiConverter<MessageReader, Long> {
    override fun lower(value: MessageReader): Long {
        // The handle comes from uniffiCloneHandle() rather than being the object's own handle.
        // lift wraps a received handle in a new MessageReader.
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): MessageReader {
        return MessageReader(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): MessageReader {
        return lift(buf.getLong())
    }

    /**
     * read and write store the handle as one long, hence eight bytes.
     */
    override fun allocationSize(value: MessageReader) = 8UL

    override fun write(value: MessageReader, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
