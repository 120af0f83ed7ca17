/*
 * Passes Diagnostics as an 8-byte Long handle. lift wraps a received handle in a new Diagnostics
 * object. lower sends the result of uniffiCloneHandle rather than the object's own handle.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDiagnostics: FfiConverter<Diagnostics,Long> {
    override fun lift(value: Long): Diagnostics {
        return Diagnostics(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Diagnostics {
        return lift(buf.getLong())
    }

    override fun lower(value: Diagnostics): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: Diagnostics) = 8UL

    override fun write(value: Diagnostics, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
