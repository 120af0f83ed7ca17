/*
 * Moves PreAuthenticate values across the FFI as Long handles. It supports both objects backed by
 * Rust and Kotlin implementations of the interface.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePreAuthenticate : FfiConverter<PreAuthenticate, Long> {
    /**
     * Holds Kotlin-implemented objects while Rust refers to them by handle. lower inserts an entry
     * and lift removes it, so lifting a handle consumes its entry.
     */
    internal val handleMap = UniffiHandleMap<PreAuthenticate>()

    // Handles with the low bit clear come from Rust; the others are foreign objects held in handleMap.
    override fun lift(value: Long): PreAuthenticate {
        if ((value and 1.toLong()) == 0.toLong()) {
            return PreAuthenticateImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): PreAuthenticate = lift(buf.getLong())

    /**
     * PreAuthenticateImpl already wraps a Rust object, so its handle is cloned. Any other
     * implementation is registered in handleMap, and the new handle is sent instead.
     */
    override fun lower(value: PreAuthenticate) = when (value) {
        is PreAuthenticateImpl -> value.uniffiCloneHandle()
        else -> handleMap.insert(obj = value)
    }

    override fun allocationSize(value: PreAuthenticate) = 8UL

    override fun write(value: PreAuthenticate, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
