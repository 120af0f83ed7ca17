/*
 * Encodes a list of EventContentTypeId as a 4-byte count followed by each element through
 * FfiConverterTypeEventContentTypeId; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeEventContentTypeId: FfiConverterRustBuffer<List<EventContentTypeId>> {
    override fun read(buf: ByteBuffer): List<EventContentTypeId> {
        val len = buf.getInt()
        return List<EventContentTypeId>(len) {
            FfiConverterTypeEventContentTypeId.read(buf)
        }
    }

    override fun allocationSize(value: List<EventContentTypeId>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeEventContentTypeId.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EventContentTypeId>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEventContentTypeId.write(it, buf)
        }
    }
}
