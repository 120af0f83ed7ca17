/*
 * Passes PendingAttachment objects between Kotlin and Rust as a single 64-bit handle rather than
 * by their contents.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePendingAttachment: FfiConverter<PendingAttachment, Long> {
    override fun lift(value: Long): PendingAttachment {
        return PendingAttachment(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): PendingAttachment {
        return lift(buf.getLong())
    }

    override fun lower(value: PendingAttachment): Long {
        // Rust receives the handle returned by uniffiCloneHandle, not the one stored in this
        // object.
        return value.uniffiCloneHandle()
    }

    /**
     * Every value is written as one Long, so the size is always 8 bytes.
     */
    override fun allocationSize(value: PendingAttachment) = 8UL

    override fun write(value: PendingAttachment, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
