/*
 * Carries a Dm as an 8-byte handle. read takes a Long and wraps it in a new Dm, while write stores
 * the handle returned by uniffiCloneHandle.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDm: FfiConverter<Dm,Long> {
    override fun lift(value: Long): Dm {
        return Dm(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Dm {
        return lift(buf.getLong())
    }

    override fun lower(value: Dm): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: Dm) = 8UL

    override fun write(value: Dm, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
