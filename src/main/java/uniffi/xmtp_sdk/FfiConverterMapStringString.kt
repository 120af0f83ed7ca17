/*
 * Encodes a string-to-string map as a 4-byte entry count followed by each key and then its value,
 * and decodes that layout. read consumes the fields in the exact order write produced them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapStringString: FfiConverterRustBuffer<Map<String, String>> {
    override fun read(buf: ByteBuffer): Map<String, String> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterString.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, String>): ULong {
        // An empty map costs only these 4 count bytes and writes a count of 0.
        val sizeForLength = 4UL
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterString.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<String, String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterString.write(v, buf)
        }
    }
}
