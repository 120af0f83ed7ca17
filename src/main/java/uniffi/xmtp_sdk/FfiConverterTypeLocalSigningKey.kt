/*
 * Passes LocalSigningKey objects across the boundary as 8-byte Long handles. lower sends the
 * result of uniffiCloneHandle() rather than the object, and lift wraps a received handle in a new
 * LocalSigningKey.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLocalSigningKey : FfiConverter<LocalSigningKey, Long> {
    override fun lower(value: LocalSigningKey): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): LocalSigningKey {
        return LocalSigningKey(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): LocalSigningKey {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: LocalSigningKey) = 8UL

    override fun write(value: LocalSigningKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
