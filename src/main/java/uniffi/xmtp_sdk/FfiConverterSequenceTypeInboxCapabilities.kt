/*
 * Encodes a list of InboxCapabilities as a 4-byte count followed by each element through
 * FfiConverterTypeInboxCapabilities; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeInboxCapabilities: FfiConverterRustBuffer<List<InboxCapabilities>> {
    override fun read(buf: ByteBuffer): List<InboxCapabilities> {
        val len = buf.getInt()
        return List<InboxCapabilities>(len) {
            FfiConverterTypeInboxCapabilities.read(buf)
        }
    }

    override fun allocationSize(value: List<InboxCapabilities>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeInboxCapabilities.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<InboxCapabilities>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeInboxCapabilities.write(it, buf)
        }
    }
}
