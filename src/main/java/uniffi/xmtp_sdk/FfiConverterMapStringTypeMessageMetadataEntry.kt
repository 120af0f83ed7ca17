/*
 * Converts a map from strings to MessageMetadataEntry values to and from bytes: a 4-byte count,
 * then each key directly followed by its entry. The count read first fixes how many key-value
 * pairs are consumed from the buffer.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapStringTypeMessageMetadataEntry: FfiConverterRustBuffer<Map<String, MessageMetadataEntry>> {
    override fun read(buf: ByteBuffer): Map<String, MessageMetadataEntry> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeMessageMetadataEntry.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, MessageMetadataEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterTypeMessageMetadataEntry.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<String, MessageMetadataEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Entries are written in the map's iteration order, and read inserts them in that same
        // order.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeMessageMetadataEntry.write(v, buf)
        }
    }
}
