/*
 * Reads and writes a map from strings to Timestamp values as a 4-byte count followed by key and
 * timestamp pairs. allocationSize totals the same fields that write emits, so the two must change
 * together.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapStringTypeTimestamp: FfiConverterRustBuffer<Map<String, Timestamp>> {
    override fun read(buf: ByteBuffer): Map<String, Timestamp> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeTimestamp.read(buf)
                // Entries are inserted in the order they are read, and a key seen twice keeps its
                // last timestamp.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, Timestamp>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterTypeTimestamp.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<String, Timestamp>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeTimestamp.write(v, buf)
        }
    }
}
