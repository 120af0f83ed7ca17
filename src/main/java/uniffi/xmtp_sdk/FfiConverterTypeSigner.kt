/*
 * Converts Signer values to and from 64-bit handles, telling handle-backed SignerImpl objects
 * apart from Kotlin implementations by the handle's lowest bit.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSigner: FfiConverter<Signer, Long> {
    internal val handleMap: UniffiHandleMap<Signer> = UniffiHandleMap()
    override fun lift(value: Long): Signer {
        // Even handles are wrapped as SignerImpl; an odd handle is treated as one that lower put
        // into handleMap.
        return if ((value and 1L) == 0L) {
            SignerImpl(UniffiWithHandle, value)
        } else handleMap.remove(value);
    }

    override fun read(buf: ByteBuffer): Signer {
        return lift(buf.getLong())
    }

    override fun lower(value: Signer): Long {
        // A Kotlin implementation is wrapped by SDKForeign.signer and stored in handleMap, whose
        // returned key becomes the handle.
        return if (value is SignerImpl) value.uniffiCloneHandle() else handleMap.insert(SDKForeign.signer(value))
    }

    override fun allocationSize(value: Signer) = 8UL

    override fun write(value: Signer, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
