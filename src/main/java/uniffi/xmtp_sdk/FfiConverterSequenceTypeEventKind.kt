/*
 * Encodes a list of EventKind as a 4-byte count followed by each element through
 * FfiConverterTypeEventKind; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeEventKind: FfiConverterRustBuffer<List<EventKind>> {
    override fun read(buf: ByteBuffer): List<EventKind> {
        val len = buf.getInt()
        return List<EventKind>(len) {
            FfiConverterTypeEventKind.read(buf)
        }
    }

    override fun allocationSize(value: List<EventKind>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeEventKind.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EventKind>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEventKind.write(it, buf)
        }
    }
}
