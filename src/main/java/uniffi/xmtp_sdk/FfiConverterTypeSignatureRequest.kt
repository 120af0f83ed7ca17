/*
 * Passes a SignatureRequest across the boundary as a 64-bit handle instead of by its contents:
 * lift wraps a received handle in a new object, and lower hands over a cloned handle, so both take
 * exactly 8 bytes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSignatureRequest: FfiConverter<SignatureRequest, Long> {
    override fun lift(value: Long): SignatureRequest {
        return SignatureRequest(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SignatureRequest {
        return lift(buf.getLong())
    }

    override fun lower(value: SignatureRequest): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: SignatureRequest) = 8UL

    override fun write(value: SignatureRequest, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
