/*
 * Passes a Storage object across the boundary as a 64-bit handle. lower clones the object's
 * handle, and lift wraps a handle in a new Storage. read and write move that handle through the
 * buffer as 8 bytes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStorage: FfiConverter<Storage, Long> {
    override fun lower(value: Storage): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Storage {
        return Storage(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Storage {
        return lift(buf.getLong())
    }

    override fun write(value: Storage, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun allocationSize(value: Storage) = 8UL
}
