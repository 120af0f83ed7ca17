/*
 * Encodes a list of MapEntry as a 4-byte count followed by each element through
 * FfiConverterTypeMapEntry; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeMapEntry: FfiConverterRustBuffer<List<MapEntry>> {
    override fun read(buf: ByteBuffer): List<MapEntry> {
        val len = buf.getInt()
        return List<MapEntry>(len) {
            FfiConverterTypeMapEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<MapEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMapEntry.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MapEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMapEntry.write(it, buf)
        }
    }
}
