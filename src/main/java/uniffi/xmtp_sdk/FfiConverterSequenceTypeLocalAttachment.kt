/*
 * Encodes a list of LocalAttachment as a 4-byte count followed by each element through
 * FfiConverterTypeLocalAttachment; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeLocalAttachment: FfiConverterRustBuffer<List<LocalAttachment>> {
    override fun read(buf: ByteBuffer): List<LocalAttachment> {
        val len = buf.getInt()
        return List<LocalAttachment>(len) {
            FfiConverterTypeLocalAttachment.read(buf)
        }
    }

    override fun allocationSize(value: List<LocalAttachment>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeLocalAttachment.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LocalAttachment>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLocalAttachment.write(it, buf)
        }
    }
}
