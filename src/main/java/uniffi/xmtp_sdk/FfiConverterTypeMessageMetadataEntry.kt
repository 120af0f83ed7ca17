/*
 * Converts a MessageMetadataEntry to and from a byte buffer. The unsigned sequenceId comes first,
 * then the createdAt timestamp.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageMetadataEntry: FfiConverterRustBuffer<MessageMetadataEntry> {
    override fun read(buf: ByteBuffer) =
        MessageMetadataEntry(
            sequenceId = FfiConverterULong.read(buf),
            createdAt = FfiConverterTypeTimestamp.read(buf),
        )

    /**
     * This must match exactly what write emits, because the buffer is sized from it before
     * writing.
     */
    override fun allocationSize(value: MessageMetadataEntry) = (
            FfiConverterULong.allocationSize(value.sequenceId) +
            FfiConverterTypeTimestamp.allocationSize(value.createdAt)
    )

    override fun write(value: MessageMetadataEntry, buf: ByteBuffer) {
            FfiConverterULong.write(value.sequenceId, buf)
            FfiConverterTypeTimestamp.write(value.createdAt, buf)
    }
}
