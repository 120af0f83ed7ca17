/*
 * Reads and writes a map from strings to booleans as a 4-byte count followed by key and one-byte
 * boolean pairs; Client.canMessage lifts its result with it.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapStringBoolean: FfiConverterRustBuffer<Map<String, Boolean>> {
    override fun read(buf: ByteBuffer): Map<String, Boolean> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterBoolean.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, Boolean>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterBoolean.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<String, Boolean>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterBoolean.write(v, buf)
        }
    }
}
