/*
 * Passes a Backend object as a 64-bit handle. lower returns uniffiCloneHandle, lift wraps a
 * received handle in a new Backend, and the handle takes 8 bytes in a buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeBackend: FfiConverter<Backend, Long> {
    override fun lower(value: Backend): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): Backend = Backend(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): Backend {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Backend) = 8UL

    override fun write(value: Backend, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
