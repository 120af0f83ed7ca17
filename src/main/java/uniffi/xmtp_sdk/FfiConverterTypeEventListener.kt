/*
 * Passes EventListener across the FFI as a 64-bit handle. Rust-side handles are wrapped in
 * EventListenerImpl, and Kotlin implementations are kept in handleMap.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeEventListener : FfiConverter<EventListener, Long> {
    internal val handleMap = UniffiHandleMap<EventListener>()

    override fun allocationSize(value: EventListener) = 8UL

    // Handles with the low bit clear belong to Rust objects; the others are
    // foreign implementations registered in handleMap.
    override fun lift(value: Long): EventListener = if ((value and 1L).toInt() == 0) {
        EventListenerImpl(UniffiWithHandle, value)
    } else {
        // Lifting a foreign handle calls handleMap.remove, which pairs with the insert in lower.
        handleMap.remove(value)
    }

    /**
     * Rust-backed listeners send the handle from uniffiCloneHandle instead of being stored in
     * handleMap.
     */
    override fun lower(value: EventListener): Long = if (value is EventListenerImpl) {
        value.uniffiCloneHandle()
    } else {
        handleMap.insert(value)
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun write(value: EventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
