/*
 * Passes an Attachments object across the boundary as a 64-bit handle. lower returns
 * uniffiCloneHandle, lift wraps a received handle in a new Attachments, and read and write move
 * that handle as 8 bytes.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachments: FfiConverter<Attachments, Long> {
    override fun lower(value: Attachments): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): Attachments = Attachments(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): Attachments {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Attachments) = 8UL

    override fun write(value: Attachments, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
