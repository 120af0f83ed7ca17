/*
 * Moves EventReader objects across the FFI as 64-bit handles. lift and read wrap a handle in a new
 * EventReader, while lower and write send uniffiCloneHandle's result.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventReader: FfiConverter<EventReader, Long> {
    override fun lift(value: Long): EventReader {
        return EventReader(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): EventReader {
        return lift(buf.getLong())
    }

    override fun lower(value: EventReader): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: EventReader) = 8UL

    override fun write(value: EventReader, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
