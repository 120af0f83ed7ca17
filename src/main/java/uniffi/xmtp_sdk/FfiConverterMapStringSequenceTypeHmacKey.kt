/*
 * Turns a map of string keys to HmacKey lists into bytes and back: a 4-byte entry count, then each
 * key followed by its list. allocationSize must total what write emits, because the buffer is
 * sized before write fills it.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterMapStringSequenceTypeHmacKey: FfiConverterRustBuffer<Map<String, List<HmacKey>>> {
    override fun read(buf: ByteBuffer): Map<String, List<HmacKey>> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterSequenceTypeHmacKey.read(buf)
                // A repeated key overwrites its earlier value, which leaves fewer than len
                // entries.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, List<HmacKey>>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.entries.map {
            FfiConverterString.allocationSize(it.key) + FfiConverterSequenceTypeHmacKey.allocationSize(it.value)
        }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: Map<String, List<HmacKey>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterSequenceTypeHmacKey.write(v, buf)
        }
    }
}
