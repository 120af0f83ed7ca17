/*
 * Encodes a list of PendingAttachment as a 4-byte count followed by each element through
 * FfiConverterTypePendingAttachment; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypePendingAttachment: FfiConverterRustBuffer<List<PendingAttachment>> {
    override fun read(buf: ByteBuffer): List<PendingAttachment> {
        val len = buf.getInt()
        return List<PendingAttachment>(len) {
            FfiConverterTypePendingAttachment.read(buf)
        }
    }

    override fun allocationSize(value: List<PendingAttachment>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypePendingAttachment.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PendingAttachment>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePendingAttachment.write(it, buf)
        }
    }
}
